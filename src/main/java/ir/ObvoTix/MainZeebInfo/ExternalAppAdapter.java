/*
 * Lists PackageItem entries as rows with a styled name and the launcher icon read from another
 * installed application's resources. The backing list is the one passed to the constructor, read
 * by getCount and getItem and changed by Clear and AddItem. getView binds one entry per call and
 * fetches the icon again each time a row is drawn.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExternalAppAdapter extends ArrayAdapter<PackageItem> {

	private List<PackageItem> countries = new ArrayList<PackageItem>();
	private TextView TextName;
	private ImageView image;
	PackageManager manager; 

	private int Size = 17;
	private String Font = "";
	private int Co = 0;
	Resources resources=null;

	public ExternalAppAdapter(Context context, int textViewResourceId, List<PackageItem> objects,String Font,int Size,int Color) {
		super(context, textViewResourceId, objects);
		countries = objects;
		this.Font = Font;
		this.Size = Size;
		Co = Color;
	}

	@Override
	public int getCount() {
		return this.countries.size();
	}

	@Override
	public PackageItem getItem(int index) {
		return this.countries.get(index);
	}
	public void Clear() {
		countries.clear();
	}
	public void AddItem(PackageItem x) {
		countries.add(x);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflation happens outside the try, so a failure while binding still returns the row
		// itself rather than null.
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.pn, parent, false);
		}
		try{
			final PackageItem Data = getItem(position);

			TextName = (TextView)row.findViewById(R.id.text1);
			image = (ImageView)row.findViewById(R.id.ImgRecord);
			// The icon is cleared first so that a recycled row does not keep the previous
			// application's icon when the lookup below fails.
			image.setImageDrawable(null);
			Typeface tf = Typeface.createFromAsset(TextName.getContext().getAssets(), "font/"+Font+".ttf");
			TextName.setTypeface(tf);
			TextName.setTextSize(Size);
			TextName.setTextColor(Co);
			TextName.setText(TextFixer.Tashih(Data.TextName));
			// Load the launcher icon from the other application's resources
			resources =S.manager.getResourcesForApplication(Data.ImageResource);
			// getIdentifier returns 0 when that package has no drawable named ic_launcher, and
			// getDrawable(0) then throws, so such applications also show no icon.
			image.setImageDrawable(resources.getDrawable(
					resources.getIdentifier("ic_launcher", "drawable",Data.ImageResource)));	

		}catch(Exception e){}
		return row;
	}	
}
