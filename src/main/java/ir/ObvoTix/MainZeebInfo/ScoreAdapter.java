/*
 * Shows plain strings in rows inflated from R.layout.ppp. An entry containing "+" is expected to
 * end in a count line such as "+3    -2", and getView shows its first and fifth space tokens in
 * the plus and minus views. A "`"-delimited middle segment marks an attachment. SetPlas and
 * SetMuines increment those counts by rebuilding the last line, and SetText replaces an entry
 * outright. These editing methods catch nothing, so an entry without a well-formed count line
 * throws NumberFormatException or ArrayIndexOutOfBoundsException to the caller.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends ArrayAdapter<String> {

	private String Font = "BHoma";
	private List<String> countries = new ArrayList<String>();
	private TextView mainText, plasText, minesText, zamimehText;
	private int Size = 17;
	private int textColor = 0;
	private Boolean Center = true;

	public ScoreAdapter(Context context, int textViewResourceId,
			List<String> objects, int size, String font, int Color,
			Boolean Ceneter) {
		super(context, textViewResourceId, objects);
		this.countries = objects;
		this.Font = font;
		this.Size = size;
		this.textColor = Color;
		this.Center = Ceneter;
	}

	@Override
	public int getCount() {
		return this.countries.size();
	}

	@Override
	public String getItem(int index) {
		return this.countries.get(index);
	}

	public void deleteRow(int index) {
		this.countries.remove(index);
	}

	public void Clear() {
		this.countries.clear();
	}

	/**
	 * This increments the plus count, for example "+3    -2" becomes "+4    -2". Token 0 after
	 * removing "+" is the count, and the text after the first "-" is kept as it is.
	 */
	public void SetPlas(int index) {
		String[] Row = this.countries.get(index).split("\n");
		String XX = String
				.valueOf(Integer.parseInt(Row[Row.length - 1].replace("+", "")
						.split(" ")[0]) + 1);
		String R = "";
		for (int i = 0; i != Row.length - 1; i++) {
			R += Row[i] + "\n";
		}
		R += "+" + XX + "    -"
				+ Row[Row.length - 1].split("-")[1];
		this.countries.set(index, R);
	}

	/**
	 * This increments the minus count, for example "+3    -2" becomes "+3    -3". With "-"
	 * removed, token 4 of the space split is "2", and the text before the first "-" is kept.
	 */
	public void SetMuines(int index) {
		String[] Row = this.countries.get(index).split("\n");
		String XX = String
				.valueOf(Integer.parseInt(Row[Row.length - 1].replace("-", "")
						.split(" ")[4]) + 1);
		String R = "";
		for (int i = 0; i != Row.length - 1; i++) {
			R += Row[i] + "\n";
		}
		R += Row[Row.length - 1].split("-")[0] + "-" + XX;
		this.countries.set(index, R);
	}

	public void SetText(int index, String Data) {
		this.countries.set(index, Data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try {
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.ppp, parent, false);
			}
			String Data = getItem(position);

			this.mainText = (TextView) row.findViewById(R.id.text1);
			this.plasText = (TextView) row.findViewById(R.id.textPlasQ);
			this.minesText = (TextView) row.findViewById(R.id.textMinesQ);
			this.zamimehText = (TextView) row.findViewById(R.id.textZamimehQ);
			this.mainText.setTextColor(textColor);
			if (!Center) {
				if (TextFixer.IDSelect != 6)
					this.mainText.setGravity(Gravity.NO_GRAVITY);
			}
			Typeface tf = Typeface.createFromAsset(mainText.getContext()
					.getAssets(), "font/" + Font + ".ttf");
			this.mainText.setTypeface(tf);
			// Position 0 always takes the plain branch, even when its text contains "+". Only the
			// plain branch passes the text through TextFixer.Tashih.
			if (Data.indexOf("+") >= 0 && position != 0) {
				String[] p = Data.split("\n");
				// Down[2] needs at least three "`" parts, and the middle part is dropped. Exactly
				// two parts throw and send the row to the catch.
				String[] Down = Data.split("`");

				this.plasText.setText(p[p.length - 1].split(" ")[0]);
				this.minesText.setText("    " + p[p.length - 1].split(" ")[4]);
				if (Down.length > 1) {
					this.zamimehText.setText(TextFixer
							.Tashih("\u0641\u0627\u06cc\u0644 \u0636\u0645\u06cc\u0645\u0647 \u0648\u062c\u0648\u062f \u062f\u0627\u0631\u062f- \u06a9\u0644\u06cc\u06a9 \u06a9\u0646\u06cc\u062f"));
					Data = Down[0] + Down[2];
				} else {
					this.zamimehText.setText("");
					Data = Down[0];
				}
				// This cuts the text at the "+" that starts the count line, searching from two
				// characters before that line. If no "+" is found, substring throws and the catch
				// shows the item's raw text with the counts cleared.
				Data = Data.substring(0,
						Data.indexOf("+", Data.length() - p[p.length - 1].length()
								- 2));
				this.mainText.setText(Data);
			} else {

				this.mainText.setText(TextFixer.Tashih(Data));
				this.plasText.setText("");
				this.minesText.setText("");
				this.zamimehText.setText("");
			}

			this.mainText.setTextSize(Size);
		} catch (Exception e) {
			// The failure is logged with its position. The view reset is skipped when there is no
			// row or the views were never looked up.
			Log.w("ScoreAdapter", "Could not bind row " + position, e);
			if (row != null && mainText != null && plasText != null
					&& minesText != null && zamimehText != null) {
				this.mainText.setText(getItem(position));
				this.plasText.setText("");
				this.minesText.setText("");
				this.zamimehText.setText("");
			}
		}
		return row;
	}

}
