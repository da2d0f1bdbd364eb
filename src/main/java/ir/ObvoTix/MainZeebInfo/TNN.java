/*
 * Binds file entries to rows of the pn2 layout and reuses convertView when the list supplies one.
 * Each row shows the file's name, a next-page arrow only for directories, and an icon chosen from
 * ImageName; the update counter is hidden. The constructor's list is the one the superclass holds,
 * and deleteRow, Clear, SetText and SetImage change it without notifying, so the caller must call
 * notifyDataSetChanged.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TNN extends ArrayAdapter<RecordMenuFile> {

    Context C;
    private List<RecordMenuFile> countries = new ArrayList<RecordMenuFile>();
    private ImageView iconView;
    private ImageView BACK;
    private TextView countUpdateView;
    private TextView textView;
    private String Font = "";
    private int Size = 17;
    private int textColor = 0;
    private int countColor = 0;

    public TNN(Context context, int textViewResourceId, List<RecordMenuFile> objects, String font, int size, int Color,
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

    public RecordMenuFile getItem(int index) {
        return this.countries.get(index);
    }


    public void deleteRow(int index) {
        this.countries.remove(index);
    }

    public void Clear() {
        this.countries.clear();
    }

    public void SetText(int index, RecordMenuFile Data) {
        this.countries.set(index, Data);
    }

    /**
     * An ImageName containing a dot is later decoded as a file path. One without a dot is passed
     * to S.data as a name.
     */
    public void SetImage(int index, String ImageName) {
        RecordMenuFile Data = this.countries.get(index);
        Data.ImageName = ImageName;
        this.countries.set(index, Data);
    }

    /**
     * Every lookup and setter sits in a try whose exception is dropped, so a failing row is
     * returned as far as it was filled.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            if (row == null) {
                row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.pn2, parent, false);
            }

            RecordMenuFile Data = getItem(position);

            textView = (TextView) row.findViewById(R.id.text1);
            iconView = (ImageView) row.findViewById(R.id.ImgRecord);
            BACK = (ImageView) row.findViewById(R.id.main_go_icon);
            countUpdateView = (TextView) row.findViewById(R.id.txtCountUpdateRow);


            textView.setTextColor(textColor);
            try {
                textView.setText(Data.F.getName());
                // Plain files clear the arrow, so a recycled row does not keep the previous
                // directory's arrow.
                if (Data.F.isDirectory())
                    BACK.setImageDrawable(S.data("nextpage2"));
                else BACK.setImageBitmap(null);

                if (Data.ImageName.indexOf(".") == -1)
                    iconView.setImageDrawable(S.data(Data.ImageName));
                else {

                    try {
                        iconView.setImageBitmap(BitmapFactory.decodeFile(Data.ImageName));
                    } catch (Exception e) {

                        // The retry repeats the same decode. A second failure leaves the icon the
                        // view already had.
                        try {
                            iconView.setImageBitmap(BitmapFactory.decodeFile(Data.ImageName));
                        } catch (Exception ww) {
                        }
                    }
                }

                countUpdateView.setVisibility(View.GONE);
                countUpdateView.setText("");
            } catch (Exception e) {

            }

            // Text size is applied outside the inner try, so it is still set when the entry's file
            // or icon fails.
            textView.setTextSize(Size);

        } catch (Exception e) {
        }

        return row;
    }

    /**
     * Compresses src in memory with the given format and quality, then decodes the bytes back. The
     * new Bitmap therefore carries that format's compression loss.
     */
    private static Bitmap codec(Bitmap src, Bitmap.CompressFormat format,
                                int quality) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        src.compress(format, quality, os);
        byte[] array = os.toByteArray();
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }
}
