/*
 * Grid version of the menu adapter: each RecordMenu becomes a cell with a title, an icon and an
 * optional count label, inflated from pngrid when no recycled view is offered. A single font named
 * by Font is loaded on each bind and used for both the title and the count. The count is hidden
 * when it equals "0" and otherwise shown with two spaces on each side. The list-editing methods
 * change the list that getCount and getItem read, and the caller must refresh the view.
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

public class TNGrid extends ArrayAdapter<RecordMenu> {
    private TextView textView;
    private ImageView imageView;

    private TextView countView;
    private List<RecordMenu> countries = new ArrayList<RecordMenu>();
    private int Size = 17;
    private String Font = "";
    private int textColor = 0;
    /**
     * Set true here and not changed anywhere in this class.
     */
    private boolean ShowImage=true;
    private int countColor=0;

    public TNGrid(Context context, int textViewResourceId, List<RecordMenu> objects, String font, int size, int Color,int ColorCountU) {
        super(context, textViewResourceId, objects);
        countries = objects;
        Size = size;
        Font = font;
        textColor = Color;
        countColor=ColorCountU;
    }

    public int getCount() {
        return this.countries.size();
    }

    public RecordMenu getItem(int index) {
        return this.countries.get(index);
    }


    public void deleteRow(int index) {
        countries.remove(index);
    }

    public void Clear() {
        countries.clear();
    }

    public void SetText(int index,RecordMenu Data) {
        countries.set(index,Data);
    }
    /**
     * Swaps the list this adapter reads; the ArrayAdapter base keeps its original list.
     */
    public void SetList(List<RecordMenu> a) {
        countries = a;
    }

    /**
     * Changes the record in place, so the next bind shows the new image name.
     */
    public void SetImage(int index,String  ImageName) {
        RecordMenu Data = countries.get(index);
        Data.ImageName=ImageName;
        countries.set(index,Data);
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Exceptions during binding are swallowed and the row is returned as it stands.
        try {

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.pngrid, parent, false);
            }

            RecordMenu Data = getItem(position);

            // Get the views of the grid cell
            textView = (TextView) row.findViewById(R.id.text1);
            imageView = (ImageView) row.findViewById(R.id.ImgRecord);
            countView = (TextView) row.findViewById(R.id.txtCountUpdateRow);
            Typeface tf1 = Typeface.createFromAsset(textView.getContext().getAssets(), "font/" + Font + ".ttf");

            textView.setTypeface(tf1);
            countView.setTypeface(tf1);
            textView.setTextColor(textColor);
            textView.setText(TextFixer.Tashih(Data.Text));
            if (ShowImage) {
                // An icon that fails to load leaves the cell's previous drawable in place.
                try {
                    imageView.setImageDrawable(S.data(Data.ImageName));
                } catch (Exception e) {

                }
            }
            if(Data.CountUpdate.compareTo("0")!=0){
                countView.setVisibility(View.VISIBLE);
                // For "5" the label reads "  5  ", with two spaces on each side.
                countView.setText("  "+Data.CountUpdate+"  ");
            }else{
                // Clearing the text before hiding it keeps recycled cells from showing an old
                // count.
                countView.setText("");
                countView.setVisibility(View.GONE);
            }
            textView.setTextSize(Size);



        }catch (Exception e){

        }

        return row;
    }

}
