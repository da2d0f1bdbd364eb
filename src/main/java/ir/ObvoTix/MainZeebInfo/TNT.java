/*
 * Binds RecordMenu items into rows of the pnv layout. Each row has styled text, a picture loaded
 * from a file path, a fixed next-page arrow and an update-count badge. Font, size, text color and
 * badge color come from the constructor and apply to every row. The item list is the one passed
 * in; deleteRow, Clear, SetText and SetImage edit it in place and SetList swaps it. None of them
 * notifies the view, so callers trigger the refresh.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TNT extends ArrayAdapter<RecordMenu> {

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

	public TNT(Context context,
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
	public void SetList(List<RecordMenu> items){
		countries = items;
	}
	/**
	 * Here ImageName is a file path that getView decodes. A null name shows the loading drawable
	 * until a path is set.
	 */
	public void SetImage(int index, String ImageName) {
		RecordMenu Data = countries.get(index);
		Data.ImageName = ImageName;
		countries.set(index, Data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try {
			if (row == null) {
				row = ((LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.pnv, parent, false);
			}
			RecordMenu Data = getItem(position);
			textView = (TextView) row.findViewById(R.id.text1);
			imageView = (ImageView) row.findViewById(R.id.ImgRecord);
			backIconView = (ImageView) row.findViewById(R.id.main_go_icon);
            countUpdateView = (TextView) row.findViewById(R.id.txtCountUpdateRow);
			Typeface tf1 = Typeface.createFromAsset(textView.getContext().getAssets(),
					"font/" + Font + ".ttf");
			textView.setTypeface(tf1);
			textView.setTextColor(textColor);
			textView.setText(TextFixer.Tashih(Data.Text));
			backIconView.setImageDrawable(S.data("nextpage"));
			if (ShowImage) {
				try{
				// Null means the picture is not available yet. A path that BitmapFactory cannot
				// decode yields a null bitmap, and any exception is swallowed so the rest of the
				// row still binds.
				if (Data.ImageName == null) {
					imageView.setImageDrawable(S.data("loading"));
				} else {
						Bitmap bmp =BitmapFactory.decodeFile(Data.ImageName);
						imageView.setImageBitmap(bmp);
				}
				}catch (Exception error){}
			}
			// Only "0" hides the badge here; "101" is shown like any other count.
			if (Data.CountUpdate.compareTo("0") == 0) {
				countUpdateView.setVisibility(View.GONE);
				countUpdateView.setText("");
			} else {
				countUpdateView.setVisibility(View.VISIBLE);
				countUpdateView.setText(Data.CountUpdate);
				countUpdateView.setTextColor(countUpdateColor);
			}
			textView.setTextSize(Size);
		} catch (Exception error) {}

		return row;
	}
}
