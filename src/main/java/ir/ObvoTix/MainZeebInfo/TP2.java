/*
 * Supplies the rows of a post list as an Android ArrayAdapter over ITemTextAndPic items. Each row
 * is inflated from R.layout.ppr and filled with a name line, body text, a role icon, an optional
 * post picture, an accept badge, like and command counts, and an avatar. deleteRow, Clear,
 * SetImage and SetImagePOST change the constructor's list in place and do not notify the view, so
 * getView shows the change on the next redraw. getView passes both the name line and the body text
 * through SimData, which turns dash-wrapped numeric codes into inline images.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TP2 extends ArrayAdapter<ITemTextAndPic> {
    private String Font="";
    private List<ITemTextAndPic> countries = new ArrayList<ITemTextAndPic>();
    private RoundedImageView userImage;
    /**
     * These view references are shared by all rows and reassigned during each getView call, so
     * they point at the right row only inside that call.
     */
    private TextView contentText,Like,Command,Name;
    /**
     * Size is the body text size passed to setTextSize in sp. SizeSM is the width and height in
     * pixels of each inline image built by SimData.
     */
    private int Size=17,SizeSM=37,color=0;
    private ImageView IMAccept;
    private ImageView IIMAGEP;
    private ImageView likeIcon, commandIcon;
    ImageView LA;
    private String ColorLike="";
    private Boolean Center =true;
    private boolean ShowImage = true;
    /**
     * Background color for Top items that have counts, read once when the adapter is created.
     */
    String Colors=S.dataStringFontSize("ColorTopPost");

    /**
     * The last argument becomes SizeSM. ColorLike is read once here and later parsed as the color
     * of both count labels.
     */
    public TP2(Context context, int textViewResourceId, List<ITemTextAndPic> objects, int Size, String font , int Color, Boolean C,int x) {
        super(context, textViewResourceId, objects);
        countries = objects;
        Font=font;
        this.Size=Size;
        SizeSM=x;
        color=Color;
        Center=C;
        ColorLike=S.dataString("ColorLikeAndCommand");
    }
    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public ITemTextAndPic getItem(int index) {
        return this.countries.get(index);
    }
    /**
     * Removes by zero-based position, the same position getView receives.
     */
    public void deleteRow(int index){
        countries.remove(index);
    }
    public void Clear(){
        countries.clear();        
    }
    /**
     * index is one-based: SetImage(1, path) sets AddressPic on the item at position 0, and an
     * index of 0 makes List.get throw IndexOutOfBoundsException.
     */
    public void SetImage(int index,String Address) {
       ITemTextAndPic a=countries.get(index-1);
        a.AddressPic=Address;
        countries.set(index-1,a);
    }
    /**
     * Uses the same one-based index as SetImage, but sets AIMAGEP, the post picture value that
     * getView reads.
     */
    public void SetImagePOST(int index,String Address) {
       ITemTextAndPic a=countries.get(index-1);
        a.AIMAGEP=Address;
        countries.set(index-1,a);
    }
    public void SetText(int index,String Data){
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {


            // A recycled row is reused as it is, so each view whose state varies per item is reset
            // or set below; otherwise the row would show leftovers from its previous item.
            if (row == null) {

                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.ppr, parent, false);

            }
            // Clears a Top highlight left on a recycled row. The highlight is applied again
            // further down only for Top items with counts.
            row.setBackgroundColor(0);

            ITemTextAndPic Data = getItem(position);

            contentText = (TextView) row.findViewById(R.id.text1);
            userImage = (RoundedImageView) row.findViewById(R.id.ImgUser1);
            IMAccept = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
            // Data.Color must be a string that Color.parseColor accepts, or binding stops in the
            // outer catch. Whenever binding reaches the marker-phrase check below, that check
            // replaces this color.
            contentText.setTextColor(Color.parseColor(Data.Color));
            // Left alignment is applied only when centering is off and TextFixer.IDSelect is not
            // 6; nothing here sets a recycled row back to centered.
            if(!Center&&TextFixer.IDSelect!=6)
            contentText.setGravity(Gravity.NO_GRAVITY);

            LA=(ImageView) row.findViewById(R.id.imageView2);
            // The role substrings are checked in this order, so the first match picks the icon.
            // Any other location clears the background and shows the drawable that S.data returns
            // for YEARS.
            if(Data.Location.indexOf("Supervisor")>=0) {
                LA.setBackgroundResource(R.drawable.arshads);
                LA.setImageDrawable(null);
            }else if(Data.Location.indexOf("Controller")>=0) {
                LA.setBackgroundResource(R.drawable.nazer);
                LA.setImageDrawable(null);
            }else if(Data.Location.indexOf("DataCenter")>=0) {
                LA.setBackgroundResource(R.drawable.admin);
                LA.setImageDrawable(null);
            }else {
                LA.setBackgroundResource(0);
                LA.setImageDrawable(S.data(Data.YEARS));
            }

            Name=(TextView)row.findViewById(R.id.TEXTNAME);
            Name.setSelected(true);
            // An empty name hides the line. With a location, the name and the location are joined
            // by the fixed separator before Tashih and SimData run.
            if(!Data.Name.equals("")) {
                Name.setVisibility(View.VISIBLE);
                if(Data.Location.equals(""))
                Name.setText(SimData(TextFixer.Tashih(Data.Name)));
                else
                    Name.setText(SimData(TextFixer.Tashih(Data.Name+" از "+Data.Location)));
            }
            else
                Name.setVisibility(View.GONE);
            // The typeface is loaded from assets on every bind. A missing "font/<Font>.ttf"
            // throws, and the outer catch then returns the row without its text, images or counts.
            Typeface tf = Typeface.createFromAsset(contentText.getContext().getAssets(), "font/" + Font + ".ttf");
            contentText.setTypeface(tf);
            Name.setTypeface(tf);
            // Text that contains the fixed marker phrase is drawn black, and all other text grey.
            if(Data.Text.indexOf("خواننده نشده")>=0)
                contentText.setTextColor(Color.parseColor("#000000"));
            else
                contentText.setTextColor(Color.parseColor("#9C9C9C"));
            // The badge is hidden first so a recycled row drops its old one. The ImgAccept branch
            // below shows it again when needed.
            IMAccept.setVisibility(View.GONE);
            IIMAGEP = (ImageView) row.findViewById(R.id.imageQD);
            // AIMAGEP is read as a code: empty hides the picture, "imageno" shows the imageno
            // drawable, "noimage" shows the loading drawable, and any other value is a file path.
            if (!Data.AIMAGEP.equals("")) {

                    IIMAGEP.setVisibility(View.VISIBLE);
                    if (Data.AIMAGEP.equals("imageno"))
                        IIMAGEP.setImageResource(R.drawable.imageno);
                    else  if (!Data.AIMAGEP.equals("noimage")) {
                        // decodeFile returns null for a file it cannot decode, which leaves the
                        // picture view empty instead of throwing.
                        Bitmap bmp = BitmapFactory.decodeFile(Data.AIMAGEP);
                        IIMAGEP.setImageBitmap(bmp);
                    }
                    else
                        IIMAGEP.setImageResource(R.drawable.loading);
            } else
                IIMAGEP.setVisibility(View.GONE);

            // A non-empty ImgAccept other than "C" names the badge drawable to show, and "C" shows
            // the text with no badge. If loading the badge throws, the text is still set for this
            // row.
            if (Data.ImgAccept.compareTo("") != 0) try {
                IMAccept.setVisibility(View.GONE);
                 if (Data.ImgAccept.compareTo("C") != 0) {
                        IMAccept = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
                        IMAccept.setImageDrawable(S.data(Data.ImgAccept));
                        IMAccept.setVisibility(View.VISIBLE);
                        contentText.setText(SimData(TextFixer.Tashih(Data.Text)), TextView.BufferType.SPANNABLE);
                    } else {
                        contentText.setText(SimData(TextFixer.Tashih(Data.Text)), TextView.BufferType.SPANNABLE);
                    }

            } catch (Exception ex) {
                contentText.setText(SimData(TextFixer.Tashih(Data.Text)), TextView.BufferType.SPANNABLE);
            }
            else
                contentText.setText(SimData(TextFixer.Tashih(Data.Text)), TextView.BufferType.SPANNABLE);

            // An empty Like hides both counts and both icons; otherwise they are shown in the
            // ColorLike color.
            if (Data.Like.compareTo("") != 0) try {
                Like = (TextView) row.findViewById(R.id.txtLikeCount);
                Command = (TextView) row.findViewById(R.id.txtCommandCount);
                commandIcon = (ImageView) row.findViewById(R.id.ImgLikeQuestion);
                likeIcon = (ImageView) row.findViewById(R.id.ImgCommandQuestion);
                try {
                    commandIcon.setImageDrawable(S.data("command"));
                    likeIcon.setImageDrawable(S.data("like"));
                } catch (Exception ex) {
                }
                commandIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                // Only items with a non-empty Like can get the Top background, because this check
                // sits inside that branch.
                if (Data.Top) {
                    ColorDrawable cd = new ColorDrawable(Color.parseColor(Colors));
                    row.setBackgroundDrawable(cd);
                }
                Like.setVisibility(View.VISIBLE);
                Command.setVisibility(View.VISIBLE);
                Like.setTextColor(Color.parseColor(ColorLike));
                Command.setTextColor(Color.parseColor(ColorLike));
                Like.setText(Data.Like);
                Command.setText(Data.Command);
            } catch (Exception ex) {

            } else {
                // These views are hidden by id so a recycled row loses the counts of its previous
                // item.
                row.findViewById(R.id.txtLikeCount).setVisibility(View.GONE);
                row.findViewById(R.id.txtCommandCount).setVisibility(View.GONE);
                row.findViewById(R.id.ImgLikeQuestion).setVisibility(View.GONE);
                row.findViewById(R.id.ImgCommandQuestion).setVisibility(View.GONE);
            }
            try{
                // AddressPic "0" and "-1" each pick a placeholder drawable; any other value is
                // decoded as a file path.
                if(Data.AddressPic.compareTo("0")==0)
                    userImage.setImageDrawable(S.data("noimage"));
                else  if(Data.AddressPic.compareTo("-1")==0)
                    userImage.setImageDrawable(S.data("nodownim"));
                else {
                    Bitmap bmp = BitmapFactory.decodeFile(Data.AddressPic);
                    userImage.setImageBitmap(bmp);
                }
            }catch(Exception e){
                // When showing the avatar throws, the AddressPic value is passed to DBS.Delete,
                // and then the placeholder is shown.
                DBS.Delete(Data.AddressPic);

                userImage.setImageDrawable(S.data("noimage"));
            }
            // Size applies only to the body text; the name line keeps the size set in the layout.
            contentText.setTextSize(Size);


        }catch(Exception e){

        }
        // The outer catch swallows any exception, so a partly bound row can still be returned.
        return row;
    }
    /**
     * Builds display text and applies TextFixer.Tashih itself. Example: "hi-120-there" splits into
     * "hi", "120" and "there"; 120 is in range, so the result is "hi", then the e120 image, then
     * "there" with no dash. "a-5-b" keeps its dashes because 5 is out of range.
     */
    public SpannableStringBuilder SimData(String Text){

        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // Numeric parts between dashes in the range 100..785 are shown as emoji images
            String[] Data = TextFixer.Tashih(Text).split("-");
        // split drops trailing empty parts, so "abc-" gives just "abc".
        builder.append(Data[0]);
            Boolean Add=true;
        for(int i=1;i<Data.length;i++) {
            int x=0;

            try {
            // A part that is not a whole number counts as 0, which is out of range, so it stays as
            // text.
            x=Integer.parseInt(Data[i]);
            } catch (Exception e) {
                x=0;
            }
            if(x>=100&&x<=785) {
                builder.append("TER");
                Drawable d = getContext().getResources().getDrawable( S.DATANew("e"+String.valueOf(x)) );
                d.setBounds(0, 0, SizeSM, SizeSM);
                ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
                // The span covers exactly the three placeholder characters just appended, so the
                // image replaces them on screen.
                builder.setSpan(span,builder.length() - 3,builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Add=false;
            } else if(Add) {
                builder.append("-" + Data[i]);
            }else{
                // The part right after an image loses the dash that closed the code. Add then
                // returns to true, so dashes are restored for later parts.
                builder.append(Data[i]);
                Add=true;
            }
        }
        }catch(Exception e){
            // On any failure, such as a drawable lookup failing, the whole result falls back to
            // the input exactly as passed in, with no images.
            builder.clear();
            builder.append(Text);
        }
        return builder;
    }

}
