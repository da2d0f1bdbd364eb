/*
 * Binds ITemTextAndPicSMS items to rows of the pprs layout: message text with inline emoticon
 * images, sender name, like and dislike counts and an optional user picture. Callers change items
 * by 0-based position through SetImage, Plas and Mines, then redraw the list for the change to
 * show. Font, colours and text size are fixed per adapter, while the emoticon size comes from the
 * SizeSim setting.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TPS extends ArrayAdapter<ITemTextAndPicSMS> {

	private TextView ItemText ;
	/**
	* Declare used components
	*/
	private ImageView likeIcon ;
	private ImageView dislikeIcon ;
	private TextView likeCountView ;
	private TextView dislikeCountView ;
	private ImageView UserImage ;
	private TextView nameText ;
    private String font = "" ;
 	/**
 	 * The constructor replaces this with the caller's list, which ArrayAdapter also holds, so
 	 * Remove, deleteRow and Clear change the caller's list too.
 	 */
 	private List<ITemTextAndPicSMS> items = new ArrayList<ITemTextAndPicSMS>();
    private int textSize = 17 ;
    private int textColor = 0 ;
    private int nameColor = 0 ;
	private String likeColor = "";
	private boolean showImage = true;
    private Boolean center = true ;
    /**
     * Parsed when the adapter is created; a non-numeric SizeSim setting throws
     * NumberFormatException out of the constructor.
     */
    int   SizeSM = Integer.parseInt(S.dataStringFontSize("SizeSim"));

    public TPS(Context context, int textViewResourceId,  List<ITemTextAndPicSMS> objects ,int size,String font,int textColor,int nameColor, Boolean center)
    {
            super(context,textViewResourceId, objects);
            this.items  = objects ;
            this.font = font ;
            this.textSize = size ;
            this.textColor =textColor ;
            this.center = center ;
            this.nameColor = nameColor;
			this.likeColor = S.dataString("ColorLikeAndCommand");
        }

    @Override
    public int getCount(){
        return  items.size();
        }

    @Override
    public ITemTextAndPicSMS getItem(int index){
        return items.get(index);
         }

    public void deleteRow(int index){
        items.remove(index);
    }

	public void Clear(){
		items.clear();
	}

    /**
     * Positions here are 0-based, unlike the setters in TPP.
     */
    public void SetImage(int index,String Address){
        ITemTextAndPicSMS  a = items.get(index);
        a.AddressPic =Address ;
        items.set(index,a);
    }


	/**
	 * Adds one to the Like count stored as text: "4" becomes "5". An empty or non-numeric Like
	 * throws NumberFormatException and the item is left unchanged.
	 */
	public void Plas(int index)
	{
		ITemTextAndPicSMS  a = items.get(index);
		a.Like  =String.valueOf(Integer.parseInt(a.Like) + 1)  ;
		items.set(index,a);
	}


	/**
	 * Same as Plas, applied to DisLike.
	 */
	public void Mines(int index)
	{
		ITemTextAndPicSMS  a = items.get(index);
		a.DisLike   = String.valueOf(Integer.parseInt(a.DisLike) + 1)   ;
		items.set(index,a);
	}

	public void Remove(int index)
	{
		items.remove(index);
	}
    public void SetText(int index,String  Data){
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Each exception inside this block is logged with the position, and the row is returned as
        // far as binding got.
        View row = convertView;
        try {
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.pprs, parent, false);
            }

            row.setBackgroundColor( 0x00000000);
            ITemTextAndPicSMS data = getItem(position);
            nameText = (TextView) row.findViewById(R.id.textName);
            ItemText = (TextView) row.findViewById(R.id.text1);
            UserImage = (ImageView) row.findViewById(R.id.ImgUser1);

            likeIcon = (ImageView) row.findViewById(R.id.like);
            dislikeIcon = (ImageView) row.findViewById(R.id.dislike);
            ItemText.setTextColor(textColor);
            // Gravity is reset on every bind, whatever center holds.
            ItemText.setGravity(Gravity.NO_GRAVITY);
		   likeIcon.setImageDrawable(S.data("like2"));
		   dislikeIcon.setImageDrawable(S.data("dislik"));
            // One adapter-wide font is used for both the item text and the name. A missing asset
            // is logged and the default typeface is used.
            Typeface tf = null;
            try {
                tf = Typeface.createFromAsset(ItemText.getContext().getAssets(),"font/"+ font +".ttf");
            } catch (RuntimeException exFont) {
                Log.e("TPS", "font not loaded: " + font, exFont);
            }
            ItemText.setText(SimData(TextFixer.Tashih(data.Text)));

			  likeCountView = (TextView) row.findViewById(R.id.txtcountLike);
             dislikeCountView = (TextView) row.findViewById(R.id.txtcountDisLike);
			try {
				likeCountView.setTextColor(Color.parseColor(likeColor));
				dislikeCountView.setTextColor(Color.parseColor(likeColor));
			} catch (RuntimeException exColor) {
				Log.e("TPS", "like colour not parsed: " + likeColor, exColor);
			}
			likeCountView.setText(data.Like);
			dislikeCountView.setText(data.DisLike);
            nameText.setText(SimData(TextFixer.Tashih(data.Name)));
            nameText.setTextColor(nameColor);
            ItemText.setTypeface(tf);
            nameText.setTypeface(tf);
            try {
                // AddressPic "0" hides the picture. Otherwise the picture is shown only if the
                // file exists; a missing file hides it, and an exception passes the path to
                // DBS.Delete and hides it.
                if (data.AddressPic.compareTo("0") == 0) {
                    UserImage.setVisibility(View.GONE);
                }
                else {
                    File file = new File(data.AddressPic);
                    if (file.exists()) {
                        if (showImage)
                        {
                            Bitmap bmp = BitmapFactory.decodeFile(data.AddressPic);
                            UserImage.setImageBitmap(bmp);
                            UserImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        UserImage.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex1) {
                DBS.Delete(data.AddressPic) ;
                UserImage.setVisibility(View.GONE);
            }
            // Only the name gets the adapter's text size; the message text keeps the layout's
            // size.
            nameText.setTextSize(textSize);



        }catch (Exception ex){
            Log.e("TPS", "row not bound at position " + position, ex);
        }
        return row;
    }
    /**
     * Same -number- emoticon parsing as TPP.SimData, but the image size comes from the SizeSim
     * setting instead of a constructor argument. Example: "ok-785-" splits to "ok" and "785"
     * because split drops the trailing empty part, giving "okTER" with image e785.
     */
    public SpannableStringBuilder SimData(String Text)
    {
        SpannableStringBuilder builder=new SpannableStringBuilder();

        int x = 0 ;
        try
        {
            String[] Parts = TextFixer.Tashih(Text).split("-");
            builder.append(Parts[0]);
            Boolean add = true  ;

            for(int i = 1 ; i < Parts.length ; i ++ )

            {
                x = 0 ;
                try
                {x = Integer.parseInt(Parts[i]) ;}
                catch (Exception ex)
                {}

                if(x >=100 && x <= 785  )    {
                    builder.append("TER") ;
                    Drawable d = getContext().getResources().getDrawable(S.DATANew("e" +  String.valueOf(x))) ;
                    d.setBounds(0, 0, SizeSM, SizeSM);
                    ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
                    builder.setSpan(span, builder.length() -3, builder.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    add = false  ;


                }
                else
                {

                    if (add == true)
                    {
                        builder.append("-" + Parts[i]);
                    }
                    else
                    {

                        builder.append(Parts[i]);
                        add = true  ;
                    }

                }
            }

        }
        catch (Exception ex)
        {
            // On failure the raw input is returned without spans.
            builder.clear();
            builder.append(Text);
        }
        return builder;
    }

}
