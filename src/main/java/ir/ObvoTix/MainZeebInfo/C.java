/*
 * Adapter that renders a caller-supplied ListItem list into rows of layout t. Fonts, sizes and
 * colours are fixed by the constructor. It keeps the very list object it was given, so deleteRow,
 * Clear and SetColor0 change the caller's list directly. Each bind loads the typefaces from
 * assets/font/<name>.ttf and chooses the row image by a "SD~" prefix rule.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class C extends ArrayAdapter<ListItem> {
	private String Font1 = "BHoma";
	private String Font2 = "BHoma";
	private List<ListItem> countries = new ArrayList<ListItem>();
	private int Size1 = 17;
	private int Size2 = 17;
	private int titleColor = 0;
	private int artistColor = 0;

	public C(Context context, int textViewResourceId, List<ListItem> objects, String t1, String t2, int S1, int S2, int Color1, int Color2) {
		super(context, textViewResourceId, objects);
		this.countries = objects;
		this.Font1 = t1;
		this.Font2 = t2;
		this.Size1 = S1;
		this.Size2 = S2;
		this.titleColor = Color1;
		this.artistColor = Color2;
		this.contexts = context;
	}

	@Override
	public int getCount() {
		return this.countries.size();
	}

	@Override
	public ListItem getItem(int index) {
		return this.countries.get(index);
	}

	public void deleteRow(int Row) {
		countries.remove(Row);
	}
	
	public void Clear()
	{
		countries.clear();
	}

	/**
	 * Overwrites the progress and the text fields of the item at Position in place. The set call
	 * stores the same object back, so the change is already visible through any other reference to
	 * it.
	 */
	public void SetColor0(int Position, String Text1, int Progress, String Index, String Text2, String Downloaded) {
		ListItem yemen = countries.get(Position);
		yemen.Progress = Progress;
		yemen.Text1 = Text1;
		yemen.Text2 = Text2;
		yemen.Text3 = Index;
		yemen.Downloaded = Downloaded;
		countries.set(Position, yemen);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try {
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.t, parent, false);
			}
			ListItem Data = getItem(position);

			// These view fields are rebound on every getView call, so between calls they hold the
			// most recently bound row.
			Text1 = (TextView) row.findViewById(R.id.TextDownload1);
			Text2 = (TextView) row.findViewById(R.id.TextDownload2);
			Text3 = (TextView) row.findViewById(R.id.TextDownload3);
			Downloaded = (TextView) row.findViewById(R.id.TextDownloaded);
			Progress = (ProgressBar) row.findViewById(R.id.ProgressDownload);
			image = (ImageView) row.findViewById(R.id.ImgDownload);
			// Typefaces are created from assets on every bind. A missing font file throws, and the
			// catch below returns the row only partly filled.
			Typeface tf1 = Typeface.createFromAsset(Text1.getContext().getAssets(), "font/" + Font1 + ".ttf");
			Typeface tf2 = Typeface.createFromAsset(Text2.getContext().getAssets(), "font/" + Font2 + ".ttf");
			Text1.setTypeface(tf1);
			Text1.setText(TextFixer.Tashih(Data.Text1));
			Text1.setTextSize(Size1);
			Text1.setTextColor(titleColor);

			Text2.setTypeface(tf2);
			Text2.setText(TextFixer.Tashih(Data.Text2));
			Text2.setTextSize(Size2);
			Text2.setTextColor(artistColor);

			Text3.setTypeface(tf2);
			Text3.setText(TextFixer.Tashih(Data.Text3));
			Text3.setTextSize(Size2);
			Text3.setTextColor(artistColor);

			Downloaded.setTypeface(tf2);
			Downloaded.setTextSize(15);
			Downloaded.setText(TextFixer.Tashih(Data.Downloaded));

			Progress.setProgress(Data.Progress);
			// "SD~" prefix marks an image file path on storage
			if (Data.Image.indexOf("SD~", 0) >= 0) {
				String x=Data.Image.replace("SD~", "");
				if (x.compareTo("") != 0) {
				Bitmap bmp = BitmapFactory.decodeFile(x);
				image.setImageBitmap(bmp);
			}
			else
			{
				image.setImageDrawable(S.data("ic_launcher"));
			}
			}
			else
			{
				image.setImageDrawable(S.data(Data.Image));	
			}
		} catch (Exception tt) {
		}
		return row;
	}

	Context contexts;
	private TextView Text1;
	private TextView Text2;
	private TextView Text3;
	private TextView Downloaded;
	private ProgressBar Progress;
	private ImageView image;
}
