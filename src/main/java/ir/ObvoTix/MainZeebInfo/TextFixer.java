package ir.ObvoTix.MainZeebInfo;

import android.database.Cursor;
import android.icu.text.ArabicShaping;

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
		try {
			switch (IDSelect) {
			case 2:
				return shape(text, ArabicShaping.LETTERS_SHAPE);
			case 3:
			case 6:
				return reverseLines(shape(text, ArabicShaping.LETTERS_SHAPE));
			case 4:
				return reverseLines(text);
			case 5:
				return reverseLines(shape(text, ArabicShaping.LETTERS_SHAPE | ArabicShaping.LAMALEF_NEAR));
			default:
				return text;
			}
		} catch (Exception e) {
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

	private static String shape(String text, int options) throws Exception {
		return new ArabicShaping(options | ArabicShaping.TEXT_DIRECTION_LOGICAL).shape(text);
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
