/*
 * Adapter that turns a list of MenuItemList entries into rows, each showing the entry's text
 * passed through TextFixer.Tashih in an asset font and an image looked up through S.data.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class listMenu extends ArrayAdapter<MenuItemList> {

	List<MenuItemList> Item;
	/**
	 * Holds the views of the most recently bound row, overwritten on every getView call.
	 */
	TextView TextName;
	ImageView image;

	public listMenu(Context context, List<MenuItemList> ITEM) {
		super(context, R.layout.listmenu, ITEM);
		Item = ITEM;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		// Any error is swallowed, and the row is returned as far as it was filled.
		try{
			// A recycled row is reused; a new one is inflated only when convertView is null.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.listmenu, parent, false);
			}

			MenuItemList Data = Item.get(position);

			TextName = (TextView) row.findViewById(R.id.Textslist);
			image=(ImageView) row.findViewById(R.id.ImgRecord);
			
			// The font is loaded from assets again on every getView call.
			Typeface tf1 = Typeface.createFromAsset(TextName.getContext()
					.getAssets(), "font/SansHand.ttf");
			TextName.setTypeface(tf1);
			TextName.setText(TextFixer.Tashih(Data.Text));
			image.setImageDrawable(S.data(Data.Image));
		}
		catch(Exception x){
			
		}
		return row;

	}

}
