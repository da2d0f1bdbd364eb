/*
 * Binds RecordMenuMessage items to message rows, inflating lef when the message's Me flag is set
 * and rig otherwise, then filling in text, a color parsed from the record, a reading indicator and
 * an avatar. A message with Image set gets a slide-in animation on its first unread display and,
 * when Me is true, a name line and an avatar; other messages get padded text and an avatar.
 * SimData turns dash-delimited tokens in names and texts into inline images sized by SizeSh.
 * getView writes Reading back into the list, so the first bind changes the data that later binds
 * see.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TNM extends ArrayAdapter<RecordMenuMessage> {
    private TextView textView;

    /**
     * Reading indicator of the most recently bound row; reassigned on every getView.
     */
    ImageView ImageReding;
    private RoundedImageView image;
    private TextView countView;
    private TextView Name;
    private List<RecordMenuMessage> countries = new ArrayList<RecordMenuMessage>();
    private int Size = 17;
    /**
     * Width and height in pixels of each inline image from SimData.
     */
    private int SizeSh=32;
    private String Font = "";
    private int textColor = 0;
    private int countColor = 0;
    /**
     * Comes from the constructor; when false, a fixed placeholder is shown instead of loading
     * avatars from disk.
     */
    private boolean ShowImage=true;

    public TNM(Context context, int textViewResourceId, List<RecordMenuMessage> objects, String font, int size, int Color,int ColorCountU,int sizeSh,boolean EnableImage) {
        super(context, textViewResourceId, objects);
        countries = objects;
        Size = size;
        SizeSh=sizeSh;
        Font = font;
        textColor = Color;
        countColor = ColorCountU;
        ShowImage=EnableImage;
    }

    public int getCount() {
        return this.countries.size();
    }

    public RecordMenuMessage getItem(int index) {
        return this.countries.get(index);
    }


    public void deleteRow(int index) {
        countries.remove(index);
    }

    public void Clear() {
        countries.clear();
    }

    public void SetText(int index, RecordMenuMessage Data) {
        countries.set(index, Data);
    }

    /**
     * Stores a file path in AddressImage, which getView decodes with BitmapFactory.decodeFile.
     */
    public void SetImage(int index, String ImageName) {
        RecordMenuMessage Data = countries.get(index);
        Data.AddressImage = ImageName;
        countries.set(index, Data);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordMenuMessage Data;
        // An out-of-range position returns convertView unchanged instead of throwing.
        try {
         Data = getItem(position);
        }catch (Exception e){
            return row;
        }
        // Any exception during binding is swallowed and the row is returned as it stands.
        try {

            // A new row is inflated on every call and convertView is ignored, so a recycled row
            // built from the other side's layout is never reused.
            if(Data.Me) {
                LayoutInflater inflater = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.lef, parent, false);
            }else{
                LayoutInflater inflater = (LayoutInflater) this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.rig, parent, false);
            }

            textView = (TextView) row.findViewById(R.id.imgText);
            ImageReding=(ImageView) row.findViewById(R.id.imageReading);
            Typeface tf1 = Typeface.createFromAsset(textView.getContext().getAssets(), "font/" + Font + ".ttf");
            textView.setTypeface(tf1);
            textView.setTextColor(textColor);
            textView.setTextSize(Size);
            // Overrides the textColor set two lines above; Color.parseColor throws
            // IllegalArgumentException for a malformed string, and the outer catch then skips the
            // rest of the binding.
            textView.setTextColor(Color.parseColor(Data.Color));

            // For unread messages, Me rows show the newdata drawable and other rows show no; read
            // messages keep the layout's default indicator.
            if(Data.Reading==false){
                if(Data.Me==true) {
                    ImageView img = (ImageView)row.findViewById(R.id.imageReading);
                    ImageReding.setImageResource(R.drawable.newdata);
                }else{
                    ImageReding=(ImageView) row.findViewById(R.id.imageReading);
                    ImageReding.setImageResource(R.drawable.no);
                }
            }
            image = (RoundedImageView) row.findViewById(R.id.imageUsers);

            // For image messages with Me false, only the indicator and the animation are handled
            // here; text, name and avatar keep the layout defaults.
            if(Data.Image == true) {
                ImageReding.setVisibility(View.GONE);
                // Setting Reading to true and storing the record back makes the animation play
                // only on the first bind of each message.
                if(Data.Reading==false) {
                    if(Data.Me==true) {
                       Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.left_to_right);
                        row.setAnimation(a);
                    }else{
                       Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.right_to_left);
                        row.setAnimation(a);
                    }
                    Data.Reading=true;
                    countries.set(position, Data);
                }
                if(Data.Me) {
                    Name=(TextView) row.findViewById(R.id.NameUser);
                    Name.setVisibility(View.VISIBLE);
                    Name.setTextSize(Size);
                    image.setVisibility(View.VISIBLE);
                    // A name containing "-SJTXR-" is drawn red; both branches pass the name
                    // through SimData.
                    if(Data.Name.indexOf("-SJTXR-",0) >=0) {
                        Name.setText(SimData(Data.Name), TextView.BufferType.SPANNABLE);
                        Name.setTextColor(Color.RED);
                    }else {
                        Name.setText(SimData(Data.Name), TextView.BufferType.SPANNABLE);
                    }
                    Name.setTypeface(tf1);
                    try {
                        if (ShowImage) {
                            image.setVisibility(View.VISIBLE);
                            if (Data.AddressImage != null) {
                                // AddressImage is used as a file path on the device.
                                Bitmap bmp = BitmapFactory.decodeFile(Data.AddressImage);
                                image.setImageBitmap(bmp);
                            } else {
                                image.setImageDrawable(S.data("noimage"));
                            }
                        } else {
                            image.setImageDrawable(S.data("nodownim"));
                        }
                    } catch (Exception e) {
                        // If loading the avatar throws, the path is passed to DBS.Delete and the
                        // noimage placeholder is shown.
                        DBS.Delete(Data.AddressImage);
                        image.setImageDrawable(S.data("noimage"));
                    }
                    // A tilde anywhere in the text switches the row to the download icon and hides
                    // the text view.
                    if (Data.Text.indexOf("~", 0) >= 0) {
                        ImageView imgDown = (ImageView) row.findViewById(R.id.imageDownload);
                        imgDown.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                    } else {

                        textView.setText(SimData(Data.Text), TextView.BufferType.SPANNABLE);
                    }
                }
            }else {
                if (Data.Text.indexOf("~", 0) >= 0) {
                    ImageView imgDown = (ImageView) row.findViewById(R.id.imageDownload);
                    imgDown.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                } else {
                    // Non-image messages get a newline added before and after the text before
                    // tokens are replaced.
                    textView.setText(SimData("\n" + Data.Text + "\n"), TextView.BufferType.SPANNABLE);
                }


                // Unlike the Me branch, this avatar load has no inner catch, so a failure ends the
                // binding through the outer catch.
                if (ShowImage) {
                    image.setVisibility(View.VISIBLE);
                    if (Data.AddressImage != null) {
                        Bitmap bmp = BitmapFactory.decodeFile(Data.AddressImage);
                        image.setImageBitmap(bmp);
                    } else {
                        image.setImageDrawable(S.data("noimage"));
                    }

                } else {
                    image.setImageDrawable(S.data("nodownim"));
                }

            }




        }catch (Exception e){

        }

        return row;
    }
    // Replaces "SJTXR", "SXTXV" and numeric (100..785) tokens between dashes with inline images
    public SpannableStringBuilder SimData(String Text){

        // Unlike the TM version, every piece, the first included, is checked for tokens, and Add
        // starts false so the first plain piece gets no leading dash. Tracing "x-120-y": x is
        // appended and Add becomes true, 120 becomes an image and Add becomes false, and y follows
        // with no dash, giving x, image, y; "a-5" gives a then -5.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            String[] Data = TextFixer.Tashih( Text).split("-");
            // split returns an empty array only when the Tashih output is made of dashes alone,
            // such as "---"; the raw Text is then used.
            if(Data.length == 0)
            {
                builder =builder.append(Text);
            }else{
                Boolean Add=false;
                Boolean GG=false;
                // GG is decided once for the whole raw Text, not the Tashih output. After every
                // SJTXR is removed, if lowercasing and uppercasing give the same string, the text
                // has no cased letters and SJTXR tokens use the arshad image; otherwise they use
                // nazerc. For example "Ali-SJTXR" leaves "Ali-", which changes case, so nazerc is
                // used.
                String GS= Text.replace("SJTXR","");
                if (GS.toLowerCase().equals(GS.toUpperCase())) {
                    GG=true;
                }
                for (int i = 0;i< Data.length;i++){
                    if(Data[i].compareTo("SJTXR") == 0)
                    {
                        if(GG){
                            builder.append("TER");
                            Drawable d = getContext().getResources().getDrawable( S.DATANew("arshad"));
                            d.setBounds(0, 0, SizeSh, SizeSh);
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                            builder.setSpan(span, builder.length() - "TER".length(), builder.length(),SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Add=false;
                        }else{
                            builder.append("TER");
                            Drawable d = getContext().getResources().getDrawable( S.DATANew("nazerc"));
                            d.setBounds(0, 0, SizeSh, SizeSh);
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                            builder.setSpan(span, builder.length() - "TER".length(), builder.length(),SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Add=false;
                        }
                    }else if(Data[i].compareTo("SXTXV") == 0)
                    {
                        builder.append("TER");
                            Drawable d = getContext().getResources().getDrawable(S.DATANew("tmape"));
                            d.setBounds(0, 0, SizeSh, SizeSh);
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                            builder.setSpan(span, builder.length() - "TER".length(), builder.length(),SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Add=false;
                        }else{
                        int x=0;
                        try {
                            x=Integer.parseInt(Data[i]);
                        }catch (Exception e){}
                        // Numbers from 100 to 785 map to a resource named e plus the number, so
                        // 250 becomes e250; pieces that are not numbers parse to 0 and stay text.
                        if( (x>=100) && (x<=785) ){
                            builder.append("TER");
                            Drawable d = getContext().getResources().getDrawable( S.DATANew("e"+String.valueOf(x)));
                            d.setBounds(0, 0, SizeSh, SizeSh);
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
                }
            }


        }catch (Exception e){

            // Any failure discards the partial result and returns the raw Text without Tashih.
            builder = new SpannableStringBuilder(Text);
        }


        return builder;
    }
}
