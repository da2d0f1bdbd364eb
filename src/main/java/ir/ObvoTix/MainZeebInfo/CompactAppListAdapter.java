/*
 * Binds AppItem records to compact rows inflated from R.layout.vp2, with a name that scrolls as a
 * marquee, size and subject lines and one icon. The list-editing methods act on the list passed to
 * the constructor, as in AppListAdapter. getView works in two stages, first the texts and then the
 * icon. A failure in the text stage returns the row at once, with only the views set before the
 * error filled. A failure in the icon stage passes the path to DBS.Delete, shows the loading
 * drawable and returns the row. There is no update marker handling and no second image.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CompactAppListAdapter extends ArrayAdapter<AppItem> {

	private TextView TextName, TextSubject, TextSize;
	private ImageView image;
	private List<AppItem> countries = new ArrayList<AppItem>();
	private String Font1 = "", Font2 = "";
	private int Size1 = 17, Size2 = 17;
	private int nameColor = 0, detailColor = 0;
	private boolean ShowImage = true;
	 String Update = TextFixer.Tashih("(????)");

	public CompactAppListAdapter(Context context, int textViewResourceId,
			List<AppItem> objects, String Font1, String Font2, int Size1,
			int Size2, int Color1, int Color2) {
		super(context, textViewResourceId, objects);
		this.countries = objects;
		this.Font1 = Font1;
		this.Font2 = Font2;
		this.Size1 = Size1;
		this.Size2 = Size2;
		this.nameColor = Color1;
		this.detailColor = Color2;
	}

	@Override
	public int getCount() {
		return this.countries.size();
	}

	@Override
	public AppItem getItem(int index) {
		return this.countries.get(index);
	}

	public void SetImage(int index, String ImageAddress) {
		AppItem c = this.countries.get(index);
		c.Image = ImageAddress;
		this.countries.set(index, c);
	}

	public void Clear() {
		this.countries.clear();
	}

	public void AddItem(AppItem x) {
		this.countries.add(x);
	}

	public void Remove(int x) {
		this.countries.remove(x);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Data is declared outside the first try so the icon stage can read it. The early return
		// in the catch means Data is read later only when it was assigned.
		AppItem Data;
		try {
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.vp2, parent, false);
			}
			Data = getItem(position);
			TextName = (TextView) row.findViewById(R.id.TextNameApk);
			TextSize = (TextView) row.findViewById(R.id.TextSize);
			TextSubject = (TextView) row.findViewById(R.id.TextSubjectAPK);
			image = (ImageView) row.findViewById(R.id.ImgApk);
			Typeface tf = Typeface.createFromAsset(TextName.getContext().getAssets(), "font/" + Font1 + ".ttf");
			Typeface tf2 = Typeface.createFromAsset(TextSize.getContext().getAssets(), "font/" + Font2 + ".ttf");
			String XN = TextFixer.Tashih(Data.TextName);
			TextName.setText(TextFixer.Tashih(Data.TextName));
			TextName.setTypeface(tf);
			TextName.setTextSize(Size1);
			TextName.setTextColor(nameColor);
			// A marquee scrolls only on a single-line TextView in the selected state, so all three
			// settings are needed. The scroll repeats at most five times.
			TextName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			TextName.setSingleLine(true);
			TextName.setMarqueeRepeatLimit(5);
			TextName.setSelected(true);
			TextSize.setTypeface(tf2);
			TextSize.setText(TextFixer.Tashih(Data.TextSize));
			TextSize.setTextSize(Size2);
			TextSize.setTextColor(detailColor);
			TextSubject.setTypeface(tf2);
			TextSubject.setText(TextFixer.Tashih(Data.TxtSubject));
			TextSubject.setTextSize(Size2);
			TextSubject.setTextColor(detailColor);
		} catch (Exception e) {
			// If inflation failed, row is still the null convertView and null is returned as is.
			// Otherwise the row keeps whatever fields were set before the error, and the icon is
			// left untouched.
			return row;
		}
		try {
			if (Data.Image != null) {
				// The path "n" is checked first, so it is never given to decodeFile and shows the
				// noimagesys drawable. Any other non-null value is treated as a file path.
				if (Data.Image.compareTo("n") == 0) {
					this.image.setImageDrawable(S.data("noimagesys"));
				} else {
					if (ShowImage) {
						Bitmap bmp = BitmapFactory.decodeFile(Data.Image);
						this.image.setImageBitmap(bmp);
					}
				}
			} else {
				this.image.setImageDrawable(S.data("loading"));
			}
		} catch (Exception e) {
			// The nested try makes sure a failure during the cleanup itself still returns the row
			// instead of propagating out of getView.
			try {
				DBS.Delete(Data.Image);
				this.image.setImageDrawable(S.data("loading"));
				return row;
			} catch (Exception a) {
				return row;
			}
		}
		return row;
	}

}
