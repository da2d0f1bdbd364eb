/*
 * Adapts a list of strings of the form text~path into rows of R.layout.w, each with a caption and
 * an icon. getView splits an item on "~" and shows the first piece in txtCode. It then passes the
 * file name between the last "/" and the last "." of the second piece to S.data and shows the
 * drawable that call returns.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends ArrayAdapter<String> {

	private TextView txtCode;
	private String Font ="BHoma";
	private ImageView countryIcon;
	private int Size = 0;
	private int colorValue = 0;
	
	private List<String> countries = new ArrayList<String> ();

	public CountryAdapter(Context context, int textViewResourceId,
			List<String>  objects,String Font , int Size, int Color) {
		super(context, textViewResourceId, objects);
		// The same list reference backs both getCount/getItem and the superclass.
		countries  = objects;
		this.Font = Font;
		this.Size = Size ;
		this.colorValue = Color;
		
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public String getItem(int index) {
		return countries.get(index);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;

		try {
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.w, parent, false);

			}

			// Example: "Tehran~img/flags/ir.png" gives the caption "Tehran" and the key "ir". A
			// path without "/" makes lastIndexOf return -1, so the key starts at index 0. An item
			// without "~" or a path without "." throws, and the catch returns the row as far as it
			// was filled.
			String SP[] = getItem(position).split("~");
			countryIcon = (ImageView) row.findViewById(R.id.ListPic);
			txtCode =(TextView) row.findViewById(R.id.txtCode);
			txtCode.setText( SP[0] );
			
			String country = SP[1];
			Drawable X = S.data(  country.substring(country.lastIndexOf("/")+1, country.lastIndexOf(".") )  );

			countryIcon.setImageDrawable(X);

		} catch (Exception e) {
		}
		return row;
	}
}
