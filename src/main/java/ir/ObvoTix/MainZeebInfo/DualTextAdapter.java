/*
 * Binds a list of DualTextItem entries to the rows of an AdapterView, each row showing two styled
 * text lines and an image. The list passed to the constructor is kept as the backing store, so
 * getCount, getItem, Clear and AddItem all read or change that same list. getView reads one entry
 * by position each time a row is drawn. Fonts, sizes and colours are fixed at construction and
 * applied to every row.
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

import java.util.ArrayList;
import java.util.List;

public class DualTextAdapter extends ArrayAdapter<DualTextItem> {
    
    private List<DualTextItem> countries = new ArrayList<DualTextItem>();
    private TextView TextName;
	private TextView TextSize;
	private ImageView image;
	
	private int Size1 = 17;
	private int Size2 = 17;
	private int Co1 = 0;
	private int Co2 = 0;
	private boolean ShowImage = true;

	private String Font1;
	private String Font2;

    public DualTextAdapter(Context context, int textViewResourceId, List<DualTextItem> objects, String font1, String font2, int Size1, int Size2, int Color1, int Color2) {
		super(context, textViewResourceId, objects);
		// The caller's list reference is stored, not a copy, so changes made through Clear or
		// AddItem are seen by the caller and the other way round; the overridden getCount and
		// getItem read this list.
		countries = objects;
		Font1 = font1;
		Font2 = font2;
		this.Size1 = Size1;
		this.Size2 = Size2;
		Co1 = Color1;
		Co2 = Color2;
	}
    @Override
	public int getCount() {
		return this.countries.size();
	}

	@Override
	public DualTextItem getItem(int index) {
		return this.countries.get(index);
	}
	public void SetImage(int index,String ImageAddress){
		this.countries.get(index).Image = ImageAddress;
	}
	/**
	 * Neither Clear nor AddItem calls notifyDataSetChanged, so a list already on screen shows the
	 * change only once that is called.
	 */
	public void Clear(){
		countries.clear();
	}
	public void AddItem(DualTextItem x){
		countries.add(x);
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A non-null convertView is a recycled row that already holds the inflated layout, so only
    	// a null one is inflated; the text values below are rebound on every call so nothing of
    	// the row's previous item remains.
    	View row = convertView;
    	try {
    		if (row == null) {
    			LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			row = inflater.inflate(R.layout.mmmm, parent, false);
    		}

    		DualTextItem Data = getItem(position);

			TextName = (TextView) row.findViewById(R.id.TextNameApk);
			TextSize = (TextView) row.findViewById(R.id.TextSize);
			image = (ImageView) row.findViewById(R.id.ImgApk);

			// Typefaces are loaded from assets on every call; a Font1 of X reads font/X.ttf, and a
			// file that cannot be loaded throws, which the catch absorbs, leaving the row bound
			// only up to that point.
			Typeface tf1 = Typeface.createFromAsset(TextName.getContext().getAssets(), "font/" + Font1 + ".ttf");
			Typeface tf2 = Typeface.createFromAsset(TextSize.getContext().getAssets(), "font/" + Font2 + ".ttf");

			TextName.setTypeface(tf1);
			// The single-argument setTextSize takes scaled-pixel units, so a Size1 of 17 means
			// 17sp.
			TextName.setTextSize(Size1);
			TextName.setText(TextFixer.Tashih(Data.TextName));
			TextName.setTextColor(Co1);


			TextSize.setTypeface(tf2);
			TextSize.setTextSize(Size2);
			TextSize.setText(TextFixer.Tashih(Data.TextSize));

			TextSize.setTextColor(Co2);
			if (ShowImage) {
				image.setImageDrawable(S.data(Data.IDImageEM));
			}
		} catch (Exception e) {
    	}
    	return row;
    }
}
