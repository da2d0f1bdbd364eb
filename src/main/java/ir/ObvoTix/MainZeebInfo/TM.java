/*
 * Binds each RecordText to a single text row, using a font loaded from assets, a fixed color and
 * size, and a background picked from markers in the record's text. getView passes the record text
 * through TextFixer.Tashih and then SimData, which turns dash-delimited numbers into inline images
 * sized by SizeSim. The adapter's list is the same object handed to ArrayAdapter, so SetText,
 * deleteRow and Clear edit the shown data directly. None of them call notifyDataSetChanged, so the
 * caller must do that to refresh the view.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TM extends ArrayAdapter<RecordText> {
    /**
     * Reassigned on every getView, so it only refers to the most recently bound row.
     */
    private TextView textView;
    /**
     * Asset name without folder or extension; getView loads "font/" + Font + ".ttf".
     */
    private String Font = "BHoma";
    private List<RecordText> countries = new ArrayList<RecordText>();
    private int Size = 17;
    private int textColor = 0;
    /**
     * Width and height in pixels given to each inline image in SimData.
     */
    private int SizeSim=37;
    /**
     * When false, rows drop the layout's gravity unless TextFixer.IDSelect is 6.
     */
    private Boolean Center = true;

    public TM(Context context, int textViewResourceId, List<RecordText> objects, int Size, String Font, int Color,Boolean CE,int sizeSim) {
        super(context, textViewResourceId, objects);
        countries = objects;
        this.Font = Font;
        this.Size = Size;
        textColor = Color;
        SizeSim=sizeSim;
        Center = CE;
    }

    public int getCount() {
        return this.countries.size();
    }

    public RecordText getItem(int index) {
        return this.countries.get(index);
    }

    /**
     * Changes the stored record in place; set then stores the same object back, so the list's
     * order and size do not change.
     */
    public void SetText(int index,String Data){
        RecordText a= countries.get(index);
        a.Text=Data;
        countries.set(index,a);
    }
    public void deleteRow(int index){
        countries.remove(index);
    }

    public void Clear(){
        countries.clear();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Any exception while binding is swallowed, and the row is returned in whatever state it
        // reached.
        try {

            // Inflates only when no recycled row is offered; a reused row keeps state from its
            // last binding, which is why the background is always set below.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.p, parent, false);
            }
            RecordText Data = getItem(position);

            // Get the TextView for the item text
            textView = (TextView) row.findViewById(R.id.text1);

            if( !Center ){
                if(TextFixer.IDSelect != 6){
                    textView.setGravity(Gravity.NO_GRAVITY);
                }

            }

            // A new Typeface is created from assets on every bind.
            Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), "font/" + Font + ".ttf");
            textView.setTypeface(tf);
            textView.setTextColor(textColor);
            textView.setText(SimData(TextFixer.Tashih( Data.Text)), TextView.BufferType.SPANNABLE);
            // These checks read the raw Data.Text in order, so a text that matches several markers
            // gets only the first match's background.
            if(  Data.Text.indexOf("تصویر",0 ) >=0  ){
                row.setBackgroundResource(R.drawable.vid);
            } else  if(  Data.Text.indexOf("فشرده",0 ) >=0  ){
                row.setBackgroundResource(R.drawable.rarmu);
            } else  if(  (Data.Text.indexOf("320",0 ) >=0 ) || (Data.Text.indexOf("۳۲۰",0 ) >=0) ){
                row.setBackgroundResource(R.drawable.m320);
            } else{
                // Resource 0 clears a background left over from a recycled row.
                row.setBackgroundResource(0);

            }


            textView.setTextSize(Size);

        }catch (Exception e){

        }

        return row;
    }
    // Replaces "-NNN" tokens (100..785) in the text with inline emoticon images
    public SpannableStringBuilder SimData(String Text){
        // Add records whether the dash before the next plain piece must be put back; after an
        // image it is false, because that dash closed the image token. "hi-120-there" splits into
        // hi, 120, there and yields hi, an image, then there with no dashes, while "a-5-b"
        // rebuilds as a, -5, -b.
        Boolean Add=true;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // String.split drops trailing empty pieces, so a trailing dash is lost.
            String[] Data = TextFixer.Tashih( Text).split("-");
            // The first piece is never treated as an image token, even when it is numeric.
            builder.append(Data[0]);
            for (int i = 1;i< Data.length;i++){
                int x=0;
                try {
                    // A piece that is not a number leaves x at 0, which is outside the range and
                    // stays text.
                    x=Integer.parseInt(Data[i]);
                }catch (Exception e){}
                if( (x>=100) && (x<=785) ){
                    // The three placeholder characters stay in the text under the ImageSpan, so
                    // reading the text back returns them in place of the number.
                    builder.append("TER");
                    Drawable d = getContext().getResources().getDrawable( S.DATANew("e"+String.valueOf(x)));
                    d.setBounds(0, 0, SizeSim, SizeSim);
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                    builder.setSpan(span, builder.length() - "TER".length(), builder.length(),SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Add=false;
                }else{
                    if(Add == true) builder.append("-"+Data[i]); else{
                        builder.append(Data[i]);
                        Add=true;
                    }
                }
            }
        }catch (Exception e){
            // On any failure the partial output is discarded and the unprocessed Text is used.
            builder.clear();
            builder.append(Text);
        }
        return builder;
    }
}
