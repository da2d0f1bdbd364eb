package ir.ObvoTix.MainZeebInfo;

import android.database.Cursor;

/**
 * Prepares Persian text for display. Devices differ in how they draw Arabic script, so the user
 * picks one of six renderings in the settings (TSettingApp row TextShow, 1 to 6):
 * 1 leaves the text as it is, 2 joins the letters into their presentation forms, 3 joins and
 * reverses each line for devices that draw left to right, 4 only reverses, 5 joins and reverses
 * without the lam-alef ligature, 6 is 3 drawn right-aligned (adapters keep their gravity for 6).
 * IDSelect -1 means the stored choice has not been read yet.
 */
public class TextFixer {

	public static int IDSelect = -1;

	public static String Tashih(String text) {
		if (text == null)
			return null;
		if (IDSelect == -1)
			IDSelect = storedChoice();
		switch (IDSelect) {
		case 2:
			return shape(text, true);
		case 3:
		case 6:
			return reverseLines(shape(text, true));
		case 4:
			return reverseLines(text);
		case 5:
			return reverseLines(shape(text, false));
		default:
			return text;
		}
	}

	private static int storedChoice() {
		try {
			Cursor c = OO.RunQueryWithResult("Select * from TSettingApp where ID='TextShow'");
			int v = 1;
			if (c.moveToNext())
				v = Integer.parseInt(c.getString(1));
			c.close();
			return v;
		} catch (Throwable e) {
			return 1;
		}
	}

	/**
	 * Each letter with its first presentation form; the forms follow as isolated, final, initial,
	 * medial. Letters in DUAL join on both sides and have all four, the others only the first two.
	 */
	private static final String LETTERS = "\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062a\u062b\u062c\u062d"
			+ "\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643"
			+ "\u0644\u0645\u0646\u0647\u0648\u0649\u064a\u067e\u0686\u0698\u06a9\u06af\u06cc";
	private static final int[] FORMS = { 0xFE81, 0xFE83, 0xFE85, 0xFE87, 0xFE89, 0xFE8D, 0xFE8F, 0xFE93, 0xFE95, 0xFE99,
			0xFE9D, 0xFEA1, 0xFEA5, 0xFEA9, 0xFEAB, 0xFEAD, 0xFEAF, 0xFEB1, 0xFEB5, 0xFEB9, 0xFEBD, 0xFEC1, 0xFEC5, 0xFEC9,
			0xFECD, 0xFED1, 0xFED5, 0xFED9, 0xFEDD, 0xFEE1, 0xFEE5, 0xFEE9, 0xFEED, 0xFEEF, 0xFEF1, 0xFB56, 0xFB7A, 0xFB8A,
			0xFB8E, 0xFB92, 0xFBFC };
	private static final String DUAL = "\u0626\u0628\u062a\u062b\u062c\u062d\u062e\u0633\u0634\u0635\u0636\u0637"
			+ "\u0638\u0639\u063a\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u064a\u067e\u0686\u06a9\u06af\u06cc";
	/** Alefs that join a lam before them into one ligature, and that ligature's isolated form. */
	private static final String ALEFS = "\u0622\u0623\u0625\u0627";
	private static final int[] LAM_ALEF = { 0xFEF5, 0xFEF7, 0xFEF9, 0xFEFB };

	/** Joins the letters into the presentation forms a device without Arabic shaping can draw. */
	private static String shape(String text, boolean ligatures) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int k = LETTERS.indexOf(c);
			if (k < 0) {
				out.append(c);
				continue;
			}
			boolean before = i > 0 && DUAL.indexOf(text.charAt(i - 1)) >= 0;
			char next = i + 1 < text.length() ? text.charAt(i + 1) : ' ';
			if (ligatures && c == '\u0644' && ALEFS.indexOf(next) >= 0) {
				out.append((char) (LAM_ALEF[ALEFS.indexOf(next)] + (before ? 1 : 0)));
				i++;
				continue;
			}
			boolean after = DUAL.indexOf(c) >= 0 && LETTERS.indexOf(next) >= 0;
			int form = before && after ? 3 : before ? 1 : after ? 2 : 0;
			out.append((char) (FORMS[k] + form));
		}
		return out.toString();
	}

	private static String reverseLines(String text) {
		String[] lines = text.split("\n", -1);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			if (i > 0)
				out.append('\n');
			out.append(new StringBuilder(lines[i]).reverse());
		}
		return out.toString();
	}
}
