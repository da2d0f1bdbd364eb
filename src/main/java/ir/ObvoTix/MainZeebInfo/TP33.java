/*
 * Supplies the rows of a selectable post list as an ArrayAdapter over ITemTextAndPic2 items. Rows
 * come from R.layout.ppr2, and the name line, role icon, post picture, counts and avatar are
 * filled as in TP2. The body text can carry review markers, which getView strips from the text and
 * shows as a yes or no badge. Check changes an item's Select flag by zero-based position, while
 * SetImage and SetImagePOST take one-based positions. None of these methods notify the view, so
 * their changes appear on the next getView. The view fields hold only the row currently being
 * bound.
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

public class TP33 extends ArrayAdapter<ITemTextAndPic2> {
    private String Font="";
    private List<ITemTextAndPic2> countries = new ArrayList<ITemTextAndPic2>();
    private RoundedImageView userImage;
    private TextView contentText,Like,Command,Name;
    private int Size=17,SizeSM=37,color=0;
    private ImageView IMAccept;
    private ImageView IIMAGEP;
    private ImageView likeIcon, commandIcon;
    ImageView LA;
    private String ColorLike="";
    private Boolean Center =true;
    private boolean ShowImage = true;
    /**
     * Read once when the adapter is created and used as the background of Top items that have
     * counts.
     */
    String Colors=S.dataStringFontSize("ColorTopPost");

    /**
     * SizeSM sets the pixel size of SimData's inline images. ColorLike is read once here and
     * colors both count labels.
     */
    public TP33(Context context, int textViewResourceId, List<ITemTextAndPic2> objects, int Size, String font , int Color, Boolean C, int SizeSM) {
        super(context, textViewResourceId, objects);
        countries = objects;
        Font=font;
        this.Size=Size;
        this.SizeSM=SizeSM;
        color=Color;

        Center=C;
        ColorLike=S.dataString("ColorLikeAndCommand");
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public ITemTextAndPic2 getItem(int index) {
        return this.countries.get(index);
    }
    public void deleteRow(int index){
        countries.remove(index);
    }
    public void Clear(){
        countries.clear();
    }
    /**
     * index is one-based: SetImage(1, path) changes the item at position 0.
     */
    public void SetImage(int index,String Address) {
       ITemTextAndPic2 a=countries.get(index-1);
        a.AddressPic=Address;
        countries.set(index-1,a);
    }

    /**
     * Unlike SetImage, index here is zero-based, like getView's position: Check(0, true) marks the
     * first row, which getView then paints with the selection color.
     */
    public void Check(int index,Boolean X) {
        ITemTextAndPic2 a=countries.get(index);
        a.Select=X;
        countries.set(index,a);
    }

    /**
     * Takes a one-based index like SetImage and sets AIMAGEP, the post picture value.
     */
    public void SetImagePOST(int index,String Address) {
       ITemTextAndPic2 a=countries.get(index-1);
        a.AIMAGEP=Address;
        countries.set(index-1,a);
    }
    public void SetText(int index,String Data){
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {


            // A recycled row is reused as it is, so each per-item view state is reset or set
            // below.
            if (row == null) {

                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.ppr2, parent, false);

            }
            // Clears the background left by the row's previous item. The final background is
            // chosen later, first by Select and then by Top.
            row.setBackgroundColor(0);

            ITemTextAndPic2 Data = getItem(position);

            contentText = (TextView) row.findViewById(R.id.text1);
            userImage = (RoundedImageView) row.findViewById(R.id.ImgUser1);
            IMAccept = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
            // Unlike TP2, this stays the body text color. A value that Color.parseColor rejects
            // ends binding through the outer catch.
            contentText.setTextColor(Color.parseColor(Data.Color));
            // Left alignment is applied only when centering is off and TextFixer.IDSelect is not
            // 6.
            if(!Center&&TextFixer.IDSelect!=6)
            contentText.setGravity(Gravity.NO_GRAVITY);

            LA=(ImageView) row.findViewById(R.id.imageView2);
            // The role substrings are checked in this order, and the first match picks the icon.
            // Any other location shows the YEARS drawable.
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
            if(!Data.Name.equals("")) {
                Name.setVisibility(View.VISIBLE);
                if(Data.Location.equals(""))
                Name.setText(SimData(TextFixer.Tashih(Data.Name)));
                else
                    Name.setText(SimData(TextFixer.Tashih(Data.Name+" از "+Data.Location)));
            }
            else
                Name.setVisibility(View.GONE);
            // The typeface is loaded from assets on every bind. A missing font file throws, and
            // the row is returned partly bound.
            Typeface tf = Typeface.createFromAsset(contentText.getContext().getAssets(), "font/" + Font + ".ttf");
            contentText.setTypeface(tf);
            Name.setTypeface(tf);
            // The badge is hidden first so a recycled row drops its old one. The review branches
            // below show it again.
            IMAccept.setVisibility(View.GONE);
            IIMAGEP = (ImageView) row.findViewById(R.id.imageQD);
            // Empty hides the picture, and "imageno" and "noimage" show fixed drawables. Any other
            // value is decoded as a file path, which leaves the view empty when the file cannot be
            // decoded.
            if (!Data.AIMAGEP.equals("")) {

                    IIMAGEP.setVisibility(View.VISIBLE);
                    if (Data.AIMAGEP.equals("imageno"))
                        IIMAGEP.setImageResource(R.drawable.imageno);
                    else  if (!Data.AIMAGEP.equals("noimage")) {
                        Bitmap bmp = BitmapFactory.decodeFile(Data.AIMAGEP);
                        IIMAGEP.setImageBitmap(bmp);
                    }
                    else
                        IIMAGEP.setImageResource(R.drawable.loading);
            } else
                IIMAGEP.setVisibility(View.GONE);

            // Markers are checked only when ImgAccept is non-empty; with an empty ImgAccept the
            // whole text is shown, markers included. An exception inside this branch is swallowed,
            // and the body text can then keep what the recycled row showed before.
            if (Data.ImgAccept.compareTo("") != 0) try {
                IMAccept.setVisibility(View.GONE);

                    // "\n@@" marks an accepted post, "\n##" or "\n**" a rejected one
                    if (Data.Text.indexOf("\n@@")>=0) {
                        IMAccept.setVisibility(View.VISIBLE);
                        IMAccept.setImageDrawable(S.data("yes"));
                        // Example: "Good post\n@@" becomes "Good post" before Tashih and SimData
                        // run, and the yes badge is shown.
                        contentText.setText(SimData(TextFixer.Tashih(Data.Text.replace("\n@@",""))), TextView.BufferType.SPANNABLE);
                    } else if (Data.Text.indexOf("\n##")>=0 || Data.Text.indexOf("\n**")>=0) {
                        IMAccept.setVisibility(View.VISIBLE);
                        IMAccept.setImageDrawable(S.data("no"));
                        // Example: "A\nB\n##" splits into three lines and shows "A\nB"; "A\n##"
                        // splits into two and shows only "A", so the marker line never appears.
                        String[] SP = Data.Text.split("\n");
                        if (SP.length == 3)
                            contentText.setText(SimData(SP[0] + "\n" + SP[1].replace("\n**", "").replace("\n##", "")), TextView.BufferType.SPANNABLE);
                        else
                            contentText.setText(SimData(SP[0]), TextView.BufferType.SPANNABLE);
                    } else {
                         if (Data.ImgAccept.compareTo("C") != 0) {
                             IMAccept = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
                             IMAccept.setImageDrawable(S.data(Data.ImgAccept));
                             IMAccept.setVisibility(View.VISIBLE);

                             // When there is no marker, the text is trimmed the same way: with
                             // exactly three lines the third is dropped, and with any other count
                             // only the first line is kept.
                             String[] SP = Data.Text.split("\n");
                             if (SP.length == 3)
                                 contentText.setText(SimData(TextFixer.Tashih(SP[0] + "\n" + SP[1])), TextView.BufferType.SPANNABLE);
                             else
                                 contentText.setText(SimData(TextFixer.Tashih(SP[0])), TextView.BufferType.SPANNABLE);
                         } else {
                             // "C" shows the full text, with no badge and no trimming.
                             contentText.setText(SimData(TextFixer.Tashih(Data.Text)), TextView.BufferType.SPANNABLE);
                         }
                     }

            } catch (Exception ex) {}
            else
                contentText.setText(SimData(TextFixer.Tashih(Data.Text)), TextView.BufferType.SPANNABLE);

            // Selected items get a fixed highlight color. Below, a Top item with counts replaces
            // it with the Colors drawable.
            if(Data.Select)
                row.setBackgroundColor(Color.parseColor("#D193A9"));
            else
                row.setBackgroundColor(0);

            // An empty Like hides both counts and both icons; otherwise they are shown in
            // ColorLike.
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
                // This is set after the selection color, so a Top item with counts shows the Top
                // background even when it is selected.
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

            }
            else {
                // These views are hidden by id so a recycled row loses the counts of its previous
                // item.
                row.findViewById(R.id.txtLikeCount).setVisibility(View.GONE);
                row.findViewById(R.id.txtCommandCount).setVisibility(View.GONE);
                row.findViewById(R.id.ImgLikeQuestion).setVisibility(View.GONE);
                row.findViewById(R.id.ImgCommandQuestion).setVisibility(View.GONE);
            }
            try{
                // "0" and "-1" pick placeholder drawables; any other value is decoded as a file
                // path.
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
            // Size applies to the body text only.
            contentText.setTextSize(Size);


        }catch(Exception e){

        }
        // The outer catch swallows exceptions, so a partly bound row can be returned.
        return row;
    }
    /**
     * Converts text the same way as TP2.SimData: "hi-120-there" becomes "hi", the e120 image, then
     * "there", while "a-5-b" keeps its dashes because 5 is outside 100..785.
     */
    public SpannableStringBuilder SimData(String Text){

        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            // Numeric parts between dashes in the range 100..785 are shown as emoji images
            String[] Data = TextFixer.Tashih(Text).split("-");
        builder.append(Data[0]);
            Boolean Add=true;
        for(int i=1;i<Data.length;i++) {
            int x=0;

            try {
            // Parts that are not numbers count as 0 and stay as text.
            x=Integer.parseInt(Data[i]);
            } catch (Exception e) {
                x=0;
            }
            if(x>=100&&x<=785) {
                builder.append("TER");
                Drawable d = getContext().getResources().getDrawable( S.DATANew("e"+String.valueOf(x)) );
                d.setBounds(0, 0, SizeSM, SizeSM);
                ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
                // The span covers only the three placeholder characters just appended.
                builder.setSpan(span,builder.length() - 3,builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Add=false;
            } else if(Add) {
                builder.append("-" + Data[i]);
            }else{
                // The text right after an image loses the dash that closed the code. Add then
                // restores dashes for later parts.
                builder.append(Data[i]);
                Add=true;
            }
        }
        }catch(Exception e){
            // On any failure, such as a drawable lookup failing, the input is returned exactly as
            // passed in, with no images.
            builder.clear();
            builder.append(Text);
        }
        return builder;
    }
}
