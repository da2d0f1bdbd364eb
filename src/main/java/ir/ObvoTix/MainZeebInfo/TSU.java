/*
 * Binds support messages held as RecordText to rows of the psu layout. Each item's Text holds the
 * question and, once answered, the team's reply after a fixed separator; getView splits them into
 * a question view, an answer view and a label. SetText replaces an item's text by 0-based
 * position, and SimData renders -number- codes as inline images as the other adapters do.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TSU extends ArrayAdapter<RecordText> {



    private String font = "BHoma";
    private int textSize = 17;
    private int textColor = 0 ;
    private int smileySize = 37 ;
    private Boolean center = true ;
    private List<RecordText> items = new ArrayList<RecordText>();
    private TextView QuestionText ;
    private TextView AnswerText ;
    private TextView TeamLabel ;


    public TSU(Context context, int textViewResourceId,  List<RecordText> objects ,int size, String font, int  textColor,Boolean center,int sizeSim) {
        super(context,textViewResourceId, objects);
        this.items = objects;
        this.font = font ;
        this.textSize =size;
        this.textColor = textColor ;
        this.smileySize = sizeSim ;
        this.center = center ;
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public RecordText getItem(int index) {
        return items.get(index);
    }
    /**
     * Does not notify the adapter; the new text appears on the next redraw.
     */
    public void SetText(int index,String  Data)
    {
        RecordText temp = items.get(index);
        temp.Text=Data ;
        items.set(index,temp);
    }
    public void deleteRow(int index) {
        items.remove(index);

    }
    public void Clear() {
        items.clear();

    }
    public View getView(int position, View convertView, ViewGroup parent){
        View row = convertView;
        try {
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.psu, parent, false);
            }

            RecordText data = getItem(position);
            QuestionText = (TextView) row.findViewById(R.id.texts1);
            AnswerText = (TextView) row.findViewById(R.id.texts2);
            TeamLabel = (TextView) row.findViewById(R.id.texts3);

            QuestionText.setGravity(Gravity.NO_GRAVITY);AnswerText.setGravity(Gravity.NO_GRAVITY);

            // LinkMovementMethod lets link spans inside the three texts respond to taps.
            QuestionText.setMovementMethod(LinkMovementMethod.getInstance());
            AnswerText.setMovementMethod(LinkMovementMethod.getInstance());
            TeamLabel.setMovementMethod(LinkMovementMethod.getInstance());

            // The answer and label use the adapter's font and the question always uses SansHand; a
            // missing asset throws and leaves the row unbound.
            Typeface tf = Typeface.createFromAsset(QuestionText.getContext().getAssets(),"font/"+ font +".ttf");
            Typeface tf2 = Typeface.createFromAsset(QuestionText.getContext().getAssets(),"font/SansHand.ttf");
            QuestionText.setTypeface(tf2);

            TeamLabel.setTypeface(tf);
            AnswerText.setTypeface(tf);
            QuestionText.setTextColor(textColor);

            // Exactly two parts mean an answered question. Text ending in the separator with
            // nothing after splits to one part, because split drops trailing empty strings, and
            // text with two separators gives three parts; both count as unanswered.
            String[] SP =  data.Text.split("\nپاسخ :");
            QuestionText.setText(SimData(TextFixer.Tashih(SP[0])), TextView.BufferType.SPANNABLE);
            if (SP.length == 2)
            {
                AnswerText.setText(SimData(TextFixer.Tashih(SP[1])), TextView.BufferType.SPANNABLE);
                TeamLabel.setText("پاسخ تیم پشتیبان :", TextView.BufferType.SPANNABLE);
                AnswerText.setVisibility(View.VISIBLE);
                TeamLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                // Unanswered items at positions 0 and 1 hide the answer view; later positions show
                // the fixed waiting text.
                if (position != 0 && position != 1)
                {
                    AnswerText.setText("در انتظار پاسخ ...");
                    AnswerText.setVisibility(View.VISIBLE);
                }
                else
                {
                    AnswerText.setText("");
                    AnswerText.setVisibility(View.GONE);
                }

                TeamLabel.setText("");
                TeamLabel.setVisibility(View.GONE);
            }

            QuestionText.setTextSize(textSize);
            AnswerText.setTextSize(textSize);
            TeamLabel.setTextSize(textSize);
        } catch (Exception ex) {
        }
        return row;

    }

    /**
     * Same parsing as TPP.SimData, with images sized by the sizeSim constructor argument.
     */
    public SpannableStringBuilder SimData(String Text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int x = 0;
        try {
            String[] Parts = TextFixer.Tashih(Text).split("-");
            builder.append(Parts[0]);
            Boolean add = true;

            for (int i = 1; i < Parts.length; i++) {
                x = 0;
                try {
                    x = Integer.parseInt(Parts[i]);
                } catch (Exception ex) {
                }

                if (x >= 100 && x <= 785) {
                    builder.append("TER");
                    Drawable d = getContext().getResources().getDrawable(S.DATANew("e" + String.valueOf(x)));
                    d.setBounds(0, 0, smileySize, smileySize);
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                    builder.setSpan(span, builder.length() - 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    add = false;


                } else {

                    if (add) {
                        builder.append("-" + Parts[i]);
                    } else {

                        builder.append(Parts[i]);
                        add = true;
                    }

                }
            }

        } catch (Exception ex) {
            builder.clear();
            builder.append(Text);
        }
        return builder;
    }
}
