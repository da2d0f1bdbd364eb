/*
 * Binds a list of AppItem records to rows inflated from R.layout.v. Each row shows a name, a size
 * line, a subject line, an icon decoded from a file path and a second image looked up by the
 * item's IDImageEM. getCount, getItem, SetImage, Clear, AddItem and Remove all work on the list
 * passed to the constructor, so a caller that changes that list through these methods changes what
 * the next getView call draws. getView reuses a recycled row when one is given, looks its child
 * views up again into fields on every call, and then fills them from the item at that position.
 * Fonts, text sizes and colors are fixed at construction and are the same for every row.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppItem> {

	private TextView TextName, TextSubject, TextSize;
	private ImageView image,imageEM,ImUpdate;
	/**
	 * The caller's list reference is kept here, so entries added or removed through this adapter
	 * are seen by the caller and by getCount and getItem.
	 */
	private List<AppItem> countries = new ArrayList<AppItem>();
	private String Font1 = "", Font2 = "";
	private int Size1 = 17, Size2 = 17;
	private int nameColor = 0, detailColor = 0;
	private boolean ShowImage = true;
	 /**
	  * The marker string is searched for in each item's name; a match turns on the update image
	  * and is cut out of the displayed name.
	  */
	 String Update = TextFixer.Tashih("(\u0628\u0631\u0648\u0632)");

	public AppListAdapter(Context context, int textViewResourceId,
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

	/**
	 * This overwrites the Image path of the item at index in place, then stores the same object
	 * back. An index outside the list throws IndexOutOfBoundsException to the caller.
	 */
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
		try {
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.v, parent, false);
			}
			AppItem Data = getItem(position);

			TextName = (TextView) row.findViewById(R.id.TextNameApk);
			TextSize = (TextView) row.findViewById(R.id.TextSize);
			TextSubject = (TextView) row.findViewById(R.id.TextSubjectAPK);
			image = (ImageView) row.findViewById(R.id.ImgApk);
			imageEM = (ImageView) row.findViewById(R.id.ImgApkEm);
			ImUpdate = (ImageView) row.findViewById(R.id.ImgUpdate);
			// Both typefaces are built on every bind from "font/<name>.ttf" in the app's assets.
			// If an asset is missing, Typeface.createFromAsset throws and the outer catch blanks
			// the row.
			Typeface tf = Typeface.createFromAsset(
					TextName.getContext().getAssets(), "font/" + Font1 + ".ttf");
			Typeface tf2 = Typeface.createFromAsset(TextSize
					.getContext().getAssets(), "font/" + Font2 + ".ttf");
			String XN= TextFixer.Tashih(Data.TextName);
			// A marker anywhere in the name, the very start included, is treated as an update flag
			// and removed from the text.
			if(XN.indexOf(Update, 0)>=0){
				// An AlphaAnimation from 0.6 to 0.6 with zero duration and fillAfter keeps the
				// update image drawn at 60% opacity. The else branch uses 0 to 0, so the image
				// becomes invisible but keeps its space in the layout.
				AlphaAnimation alpha = new AlphaAnimation(0.6F, 0.6F);
		        alpha.setDuration(0);
		        alpha.setFillAfter(true);
		        ImUpdate.startAnimation(alpha);
				ImUpdate.setImageDrawable(S.data("update"));
				TextName.setText(XN.replace(Update, ""));
			}else{
				AlphaAnimation alpha = new AlphaAnimation(0F, 0F);
		        alpha.setDuration(0);
		        alpha.setFillAfter(true);
		        ImUpdate.startAnimation(alpha);
				TextName.setText(TextFixer.Tashih(Data.TextName));
			}
			
			TextName.setTypeface(tf);
			TextName.setTextSize(Size1);
			TextName.setTextColor(nameColor);
			TextSize.setTypeface(tf2);
			TextSize.setText(TextFixer.Tashih(Data.TextSize));
			TextSize.setTextSize(Size2);
			TextSize.setTextColor(detailColor);
			TextSubject.setTypeface(tf2);
			TextSubject.setText(TextFixer.Tashih(Data.TxtSubject));
			TextSubject.setTextSize(Size2);
			TextSubject.setTextColor(detailColor);
			// When decoding fails, the path is passed to DBS.Delete and the loading drawable is
			// shown. BitmapFactory.decodeFile returns null rather than throwing for an unreadable
			// file, and in that case the image view is simply cleared.
			try {
				if (Data.Image != null) {
					if (ShowImage) {
						Bitmap bmp = BitmapFactory.decodeFile(Data.Image);
						this.image.setImageBitmap(bmp);
					}
				} else {
					this.image.setImageDrawable(S
							.data("loading"));
				}
			} catch (Exception e) {
				DBS.Delete(Data.Image);
				this.image.setImageDrawable(S.data("loading"));
			}
			// This step runs after the texts and icon are set, so a failure here still reaches the
			// outer catch and blanks the whole row.
			this.imageEM.setImageDrawable(S.data(Data.IDImageEM));
		} catch (Exception e) {
			// A null row means the inflation itself failed, so there is no view to blank.
			if (row == null)
				throw new RuntimeException(e);
			((TextView) row.findViewById(R.id.TextNameApk)).setText("");
			((TextView) row.findViewById(R.id.TextSize)).setText("");
			((TextView) row.findViewById(R.id.TextSubjectAPK)).setText("");
			((ImageView) row.findViewById(R.id.ImgApk)).setImageDrawable(null);
			((ImageView) row.findViewById(R.id.ImgApkEm)).setImageDrawable(null);
		}
		// After a failure the row is returned blank, never with the previous item's texts; a
		// failed inflation is rethrown.
		return row;

	}

}
