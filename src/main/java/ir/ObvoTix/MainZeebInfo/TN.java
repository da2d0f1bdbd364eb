/*
 * Binds each RecordMenu to a menu row with a title, an icon, a fixed forward arrow and an optional
 * update-count badge. getView reuses convertView when one is given, loads the title font named by
 * Font plus a fixed SansHand font for the badge, and hides the badge when the record's count is
 * "0". SetList, SetText, SetImage, deleteRow and Clear change the list that getCount and getItem
 * read, and refreshing the view is left to the caller.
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

public class TN extends ArrayAdapter<RecordMenu> {
    private TextView textView;
    private ImageView imageView;
    private ImageView BACK;
    private TextView countView;
    private List<RecordMenu> countries = new ArrayList<RecordMenu>();
    private int Size = 17;
    private String Font = "";
    private int textColor = 0;
    /**
     * Set true here and never changed by this class, so the icon is always tried.
     */
    private boolean ShowImage=true;
    /**
     * Text color applied to the badge only when it is shown.
     */
    private int countColor=0;

    public TN(Context context, int textViewResourceId, List<RecordMenu> objects, String font, int size, int Color,int ColorCountU) {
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
     * Replaces only this adapter's reference; the ArrayAdapter base keeps the old list, while
     * getCount and getItem follow the new one.
     */
    public void SetList(List<RecordMenu> a) {
        countries = a;
    }

    /**
     * Changes the record's image name in place; the next getView resolves it through S.data.
     */
    public void SetImage(int index,String  ImageName) {
        RecordMenu Data = countries.get(index);
        Data.ImageName=ImageName;
        countries.set(index,Data);
    }





    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Any exception while binding is swallowed and the partly bound row is returned.
        try {

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.pn, parent, false);
            }

            RecordMenu Data = getItem(position);

            // Get the views of the menu row
            textView = (TextView) row.findViewById(R.id.text1);
            imageView = (ImageView) row.findViewById(R.id.ImgRecord);
            BACK=(ImageView) row.findViewById(R.id.main_go_icon);
            countView = (TextView) row.findViewById(R.id.txtCountUpdateRow);
            Typeface tf1 = Typeface.createFromAsset(textView.getContext().getAssets(), "font/" + Font + ".ttf");
            Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), "font/SansHand.ttf");
            countView.setTypeface(tf);
            textView.setTypeface(tf1);
            textView.setTextColor(textColor);
            textView.setText(TextFixer.Tashih(Data.Text));
            BACK.setImageDrawable(S.data("nextpage"));
            if (ShowImage) {
                // A failure while setting the icon is swallowed so the row still binds; the image
                // view then keeps whatever drawable it had.
                try {
                    imageView.setImageDrawable(S.data(Data.ImageName));
                } catch (Exception e) {

                }
            }
            // Only the exact string "0" hides the badge; "00" or an empty string still shows it.
            if(Data.CountUpdate.compareTo("0")!=0){
                countView.setVisibility(View.VISIBLE);
                countView.setText(Data.CountUpdate);
                countView.setTextColor(countColor);
            }else{
                // The text is cleared as well as hidden, so a recycled row carries no old count.
                countView.setVisibility(View.GONE);
                countView.setText("");
            }
            textView.setTextSize(Size);



        }catch (Exception e){

        }

        return row;
    }

}
