/*
 * Binds plain strings to rows of the p layout with one adapter-wide font, colour and size.
 * SetColor0 and SetText rewrite items in place by 0-based position. The list is the caller's own,
 * also held by ArrayAdapter, and changes show on the next redraw.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTT extends ArrayAdapter<String> {
    private TextView ItemText ;
    private String font = "BHoma" ;
    private List<String> items = new ArrayList<String>();
    private int textSize = 17 ;
    private Boolean center = true ;
    private int textColor = 0 ;


    public TTT(Context context, int textViewResourceId,  List<String> objects ,int size, String font, int textColor)
    {
        super(context,textViewResourceId, objects);
        this.items  = objects ;
        this.font = font ;
        this.textSize =size ;
        this.textColor = textColor ;
    }

    @Override
    public int getCount(){
        return  items.size();
    }

    @Override
    public String getItem(int index){
        return items.get(index);
    }

    public void deleteRow(int index){
        items.remove(index);
    }

    public void Clear(){
        items.clear();
    }


	public void SetColor0(int index)
	{
		items.set(index, "\u25BC "+ items.get(index) + " \u25BC");
	}

	public void SetText(int index,String  Data)
	{
		items.set(index,Data);
	}



	@Override
    public View getView(int position, View convertView, ViewGroup parent){
        View row = convertView;
        try {
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.p, parent, false);
            }
            String data = getItem(position);
            ItemText = (TextView) row.findViewById(R.id.text1);
			  ItemText.setTextColor(textColor);
			  if (center == false)
			  {ItemText.setGravity(Gravity.NO_GRAVITY);}

            // The font asset is loaded on every bind; a missing font throws into the catch, so a
            // recycled row keeps the text and size of its earlier item.
            Typeface tf = Typeface.createFromAsset(ItemText.getContext().getAssets(),"font/"+ font +".ttf");
			  ItemText.setTypeface(tf);
            ItemText.setText(data);
            ItemText.setTextSize(textSize);
        }catch (Exception ex){}
        return row;
    }


}
