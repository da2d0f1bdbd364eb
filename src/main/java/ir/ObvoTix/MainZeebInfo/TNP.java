/*
 * Binds fragment menu entries to rows of the pn layout and reuses convertView. Each row gets the
 * asset font, the configured color and size, text passed through TextFixer.Tashih, a fixed
 * next-page arrow and an icon named by ImageName; the counter view is hidden. The entry list is
 * shared with the superclass, so changes made through deleteRow, Clear, SetText or SetImage need a
 * notifyDataSetChanged call before they show.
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

public class TNP extends ArrayAdapter<RecordMenuFRAG> {
    private List<RecordMenuFRAG> countries = new ArrayList<RecordMenuFRAG>();
    private ImageView iconView;
    private ImageView BACK;
    private TextView countUpdateView;
    private TextView textView;
    private String Font = "";
    private int Size = 17;
    private int textColor = 0;
    private int countColor = 0;
    /**
     * No member here sets this to false, so every row requests its icon.
     */
    private boolean ShowImage = true;
    public TNP(Context context, int textViewResourceId, List<RecordMenuFRAG> objects, String font, int size, int Color,
                               int ColorCountU) {
        super(context, textViewResourceId, objects);
        this.countries = objects;
        Size = size;
        Font = font;
        textColor = Color;
        countColor = ColorCountU;
    }


    public int getCount() {
        return this.countries.size();
    }

    public RecordMenuFRAG getItem(int index) {
        return this.countries.get(index);
    }


    public void deleteRow(int index) {
        this.countries.remove(index);
    }

    public void Clear() {
        this.countries.clear();
    }

    public void SetText(int index, RecordMenuFRAG Data) {
        this.countries.set(index, Data);
    }

    /**
     * Edits the entry in place and stores it back at the same index. getView reads the new
     * ImageName on the next redraw.
     */
    public void SetImage(int index, String ImageName) {
        RecordMenuFRAG Data = this.countries.get(index);
        Data.ImageName = ImageName;
        this.countries.set(index, Data);
    }

    /**
     * Any exception during binding is dropped, and the row is returned as it stands.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            if (row == null) {
                row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.pn, parent, false);
            }

            RecordMenuFRAG Data = getItem(position);

            textView = (TextView) row.findViewById(R.id.text1);
            iconView = (ImageView) row.findViewById(R.id.ImgRecord);
            BACK = (ImageView) row.findViewById(R.id.main_go_icon);
            countUpdateView = (TextView) row.findViewById(R.id.txtCountUpdateRow);
            // The font is read from assets/font/ plus Font plus ".ttf" on each call. A missing
            // file throws and leaves the row only partly bound.
            Typeface tf1 = Typeface.createFromAsset(textView.getContext().getAssets(), "font/" + Font + ".ttf");
            textView.setTypeface(tf1);
            textView.setTextColor(textColor);
            textView.setText(TextFixer.Tashih(Data.Text));
            BACK.setImageDrawable(S.data("nextpage"));

            if(ShowImage==true) {
                try {
                    // A failed icon lookup is ignored, so a recycled row keeps the icon of the
                    // entry it showed before.
                    iconView.setImageDrawable(S.data(Data.ImageName));
                } catch (Exception e) {
                }
            }

            countUpdateView.setVisibility(View.GONE);
            countUpdateView.setText("");


            textView.setTextSize(Size);


        } catch (Exception e) {
        }

        return row;
    }
}
