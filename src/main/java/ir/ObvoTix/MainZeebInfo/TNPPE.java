/*
 * Binds a list of RecordMenu items into menu rows. Each row shows styled text, a drawable picked
 * by name, a fixed next-page arrow and an optional update-count badge. The constructor sets the
 * font, text size, text color and badge color for every row, and getView reads them while binding.
 * The list is held by reference and the edit methods change it in place without notifying the
 * view, so callers refresh the list view themselves after deleteRow, Clear, SetText, SetList or
 * SetImage.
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

public class TNPPE extends ArrayAdapter<RecordMenu> {

	private List<RecordMenu> countries=new ArrayList<RecordMenu>();
	private TextView textView;
	private ImageView imageView;
	private ImageView backIconView;
	private TextView countUpdateView;
	private int Size=17;
	private String Font="";
	private int textColor=0;
	private boolean ShowImage=true;
	private int countUpdateColor=0;

	public TNPPE(Context context,
								 int textViewResourceId, List<RecordMenu> objects, String font, int size,int color,int colorCountU) {
		super(context, textViewResourceId, objects);
		countries = objects;
		Size=size;
		Font=font;
		textColor=color;
		countUpdateColor=colorCountU;
	}
	
	
	public int getCount() {
		return countries.size();
	}

	
	public RecordMenu getItem(int index) {
		return countries.get(index);
	}
	public void deleteRow(int index){
		countries.remove(index);
	}
	public void Clear(){
		countries.clear();
	}
	public void SetText(int index,RecordMenu Data){
		countries.set(index, Data);
	}
	/**
	 * Only this adapter's own list field is replaced. getCount and getItem are overridden to read
	 * that field, so the new items are what the rows show.
	 */
	public void SetList(List<RecordMenu> items){
		countries = items;
	}
	public void SetImage(int index, String ImageName) {
		RecordMenu Data = countries.get(index);
		Data.ImageName = ImageName;
		countries.set(index, Data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try {
			RecordMenu Data = getItem(position);
			if (null==row) {
				if (Data.CountUpdate.compareTo("101")==0) {
					row = ((LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.pn5, parent, false);
				}else{
					row = ((LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.pn5, parent, false);
				}
			}
			textView = (TextView) row.findViewById(R.id.textsf);
			imageView = (ImageView) row.findViewById(R.id.ImgRecord1);
			backIconView = (ImageView) row.findViewById(R.id.main_go_icon1);
			countUpdateView = (TextView) row.findViewById(R.id.txtCountUpdateRow1);
			// Font names a file under the assets font folder, so a font of "x" loads "font/x.ttf".
			// The typeface is created again each time a row is bound.
			Typeface tf1 = Typeface.createFromAsset(textView.getContext().getAssets(),
					"font/" + Font + ".ttf");
			textView.setTypeface(tf1);
			textView.setTextColor(textColor);
			textView.setText(TextFixer.Tashih(Data.Text));
			backIconView.setImageDrawable(S.data("nextpage"));
			if (ShowImage) {
				try{
					imageView.setImageDrawable(S.data(Data.ImageName));
				}catch (Exception error){}
			}
			// A count of "0" or "101" hides the badge and clears any text a recycled row still
			// holds. Any other value, such as "5", is shown as it is in the badge color.
			if (Data.CountUpdate.compareTo("0") == 0 || Data.CountUpdate.compareTo("101") == 0) {
				countUpdateView.setVisibility(View.GONE);
				countUpdateView.setText("");
			} else {
				countUpdateView.setVisibility(View.VISIBLE);
				countUpdateView.setText(Data.CountUpdate);
				countUpdateView.setTextColor(countUpdateColor);
			}
			textView.setTextSize(Size);
		} catch (Exception error) {}

		// Because every step above sits inside a catch-all, a failing item returns whatever row
		// was built so far, partly bound.
		return row;
	}
}
