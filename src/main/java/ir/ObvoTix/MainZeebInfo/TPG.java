/*
 * Binds each post in the list into an inflated ppr row: a role badge picked from the Location
 * text, an optional name line, an optional post image, an acceptance icon picked from markers in
 * the post text, the author picture and the body text. The body and the name go through SimData,
 * which turns "-NNN-" codes into inline images sized by SizeSM. The view fields hold the views of
 * whichever row was bound last, so they are only meaningful inside getView. SetImage and
 * SetImagePOST patch items in place by a 1-based position.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//*************************************************************************************
// Load The Post to List
public class TPG extends ArrayAdapter<ITemTextAndPic> {
	
	private ImageView IMAccept;
	private TextView textView;
	private ImageView commandImageView;
    private ImageView likeImageView;
    private TextView Command;
    private TextView Like;
    
    private ImageView IIMAGEP;
    ImageView LA;
	
	
	/**
	 * The same list object is handed to the base adapter, so deleteRow and Clear change what both
	 * see; the caller still has to call notifyDataSetChanged for the list to redraw.
	 */
	private List<ITemTextAndPic> countries = new ArrayList<ITemTextAndPic>();
	private String Font = "";
	private RoundedImageView userImageView; 
	/**
	 * Body text size, applied with setTextSize, so it is in scaled pixels.
	 */
	private int Size=17; 
	/**
	 * Width and height in pixels of each inline image that SimData inserts.
	 */
	private int SizeSM=37; 
	private TextView Name;
	private int colorValue = 0;
	private String ColorLike="";
	/**
	 * When false, body text loses its gravity unless TextFixer.IDSelect is 6.
	 */
	private Boolean Center=true;
	private boolean ShowImage = true;
	String Colors = S.dataStringFontSize("ColorTopPost");

	public TPG(Context context, int textViewResourceId,
			List<ITemTextAndPic> objects , int size,String font,int Color,Boolean Center,int sizeSM) {
		super(context, textViewResourceId, objects);
		countries = objects;
		Font = font;
		Size=size;
		SizeSM=sizeSM;
		
		colorValue=Color;
		this.Center=Center;
		
		ColorLike=S.dataString("ColorLikeAndCommand");
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public ITemTextAndPic getItem(int index) {
		return countries.get(index);
	}

	// delete one row
	public void deleteRow(int p) {
		countries.remove(p);
	}

	public void Clear() {
		countries.clear();
	}

	
	
	/**
	 * P is 1-based: P = 1 updates item 0, and P = 0 throws IndexOutOfBoundsException.
	 */
	public void SetImage(int P,String Address){
		ITemTextAndPic a= countries.get(P - 1);
		a.AddressPic=Address;
		countries.set(P - 1, a);
	}
	/**
	 * Uses the same 1-based position as SetImage; getView reads AIMAGEP either as a file path or
	 * as one of the markers "imageno" or "noimage".
	 */
	public void SetImagePOST(int P,String Address){
		ITemTextAndPic a= countries.get(P - 1);
		a.AIMAGEP=Address;
		countries.set(P - 1, a);
	}
	public void SetText(int P,String Address){
	}
	
	
	
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try {

			// A recycled row keeps its earlier state, which is why the steps below reset
			// visibility, background and icons on every bind.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				row = inflater.inflate(R.layout.ppr, parent, false);
			}

			// Colour 0 is fully transparent.
			row.setBackgroundColor(0);
			
			ITemTextAndPic Data = getItem(position);

			textView = (TextView) row.findViewById(R.id.text1);
			userImageView = (RoundedImageView) row.findViewById(R.id.ImgUser1);

			IMAccept = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
			
			// A malformed colour string throws here, and the outer catch then leaves the rest of
			// the row unbound.
			textView.setTextColor(Color.parseColor(Data.Color));
			
			if(!Center  && TextFixer.IDSelect !=6 )
			{
				textView.setGravity(Gravity.NO_GRAVITY);
			}
			LA=(ImageView) row.findViewById(R.id.imageView2);
			
			
			// Checked in order, so a Location containing both "Supervisor" and "DataCenter" gets
			// the Supervisor badge.
			if(Data.Location.indexOf("Supervisor",0) >=0)
			{
				LA.setBackgroundResource(R.drawable.arshads);
				LA.setImageDrawable(null);
			}
			else if(Data.Location.indexOf("Controller",0) >=0)
			{
				LA.setBackgroundResource(R.drawable.nazer);
				LA.setImageDrawable(null);
			}	
			else if(Data.Location.indexOf("DataCenter",0) >=0)
			{
				LA.setBackgroundResource(R.drawable.admin);
				LA.setImageDrawable(null);
			}
			else{
				
				// Clears any badge background left on a recycled row before the S.data image is
				// set.
				LA.setBackgroundResource(0);
				LA.setImageDrawable( S.data(Data.YEARS) );
			}	
			
			
			
			Name=(TextView) row.findViewById(R.id.TEXTNAME);
			Name.setSelected(true);
			
			// An empty name hides the line, so no blank gap is left in the row.
			if(!Data.Name.equals(""))
			{
				Name.setVisibility(View.VISIBLE);
				Name.setText(SimData(  TextFixer.Tashih(Data.Name)));
			}
			else
				Name.setVisibility(View.GONE);
				
	
			// The typeface is read from assets/font/<Font>.ttf on each bind, and the same face is
			// used for the body and the name.
			Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(),"font/" + Font + ".ttf");
			

			textView.setTypeface(tf);
			
			
			Name.setTypeface(tf);
			
			
			// Hidden first so that a recycled row shows the icon only when one of the branches
			// below turns it back on.
			IMAccept.setVisibility(View.GONE);
			
			IIMAGEP=(ImageView) row.findViewById(R.id.imageQD);
			
			// Empty hides the image, "imageno" and "noimage" show bundled drawables, and any other
			// value is decoded as a file path.
			if(!Data.AIMAGEP.equals(""))
			{
				IIMAGEP.setVisibility(View.VISIBLE);
				
				if(Data.AIMAGEP.equals("imageno"))
					IIMAGEP.setImageResource(R.drawable.imageno);
				else
					if(!(Data.AIMAGEP.equals("noimage")))
					{
				    Bitmap	bmp = BitmapFactory.decodeFile(Data.AIMAGEP);
				    IIMAGEP.setImageBitmap(bmp);
					}else
					{
						
						IIMAGEP.setImageResource(R.drawable.loading);
						
					}
			}
			else
				IIMAGEP.setVisibility(View.GONE);
			
			if (!Data.ImgAccept.equals("")) {
				try {
					IMAccept.setVisibility(View.GONE);
					// "\n@@" shows the "yes" icon, and every "\n@@" is removed before the text is
					// shown.
					if( Data.Text.indexOf("\n@@",0)>=0)
					{
						IMAccept.setVisibility(View.VISIBLE);
						IMAccept.setImageDrawable(S.data("yes"));
						
				    	textView.setText(SimData(TextFixer.Tashih(Data.Text.replace("\n@@","")  ) ),TextView.BufferType.SPANNABLE);
				    	
					}else if( Data.Text.indexOf("\n##",0)>=0 || Data.Text.indexOf("\n**",0)>=0  )
					{
						IMAccept.setVisibility(View.VISIBLE);
						IMAccept.setImageDrawable(S.data("no"));
						
						// For "hi\nthere\n##", the split gives 3 parts and the text becomes
						// "hi\nthere"; any other count keeps only the first line.
						String IT=Data.Text;
						String [] SP=IT.split("\n");
						
						if(SP.length==3)
						{
							IT=SP[0] + "\n" + SP[1].replace("\n**", "").replace("\n##", "");
						}
						else
							IT=SP[0];
				    	
				    	textView.setText(SimData(IT ) ,TextView.BufferType.SPANNABLE);
				    	
					}else if(Data.ImgAccept.compareTo("C")!=0){
						// Any other ImgAccept value is used directly as the icon key, and the text
						// is trimmed in the same way as the branch above.
						IMAccept = (ImageView) row.findViewById(R.id.ImgAcceptUser1);
					
						IMAccept.setImageDrawable(S.data(Data.ImgAccept));
						IMAccept.setVisibility(View.VISIBLE);
						String IT=Data.Text;
						String [] SP=IT.split("\n");
						
						if(SP.length==3)
							textView.setText(SimData(TextFixer.Tashih(SP[0]  + "\n" + SP[1] ) ),TextView.BufferType.SPANNABLE);
						else
							textView.setText(SimData(TextFixer.Tashih(SP[0])  ) ,TextView.BufferType.SPANNABLE);
						
						
					}else{
						
						// "C" shows no icon and keeps the full text.
						textView.setText(SimData(TextFixer.Tashih(Data.Text)),TextView.BufferType.SPANNABLE);
						
					}
					
				} catch (Exception ex10) {
				}
			} else
			{
				textView.setText(SimData(TextFixer.Tashih(Data.Text)),TextView.BufferType.SPANNABLE);
			}
			
			try {

				// "0" and "-1" are markers for the two placeholder images; anything else is
				// treated as a file path.
				if (Data.AddressPic.compareTo("0") == 0)
					userImageView.setImageDrawable(S
							.data("noimage"));
				else if (Data.AddressPic.compareTo("-1") == 0)
					userImageView.setImageDrawable(S
							.data("nodownim"));
				else {
					Bitmap bmp = BitmapFactory.decodeFile(Data.AddressPic);
					userImageView.setImageBitmap(bmp);
				}

			} catch (Exception ex9) {
				// On a failure, the path is passed to DBS.Delete and the placeholder is shown.
				DBS.Delete(Data.AddressPic);
				userImageView.setImageDrawable(S.data("noimage"));

			}
			
			
			textView.setTextSize(this.Size);
	
		} catch (Exception a) {

		}
        
		return row;
	}
	
	
	
	// Replaces "-NNN-" codes (100..785) with inline emoticon images
	public SpannableStringBuilder SimData(String Text)
	{
		// Traced for "a-120-b": the parts are "a", "120" and "b", so "a" is added, then an image
		// for 120, then "b" with no dash. For "a-5-b", 5 is out of range and the output is "a-5-b"
		// unchanged.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		
		try
		{
			
			// String.split drops trailing empty parts, so a text ending in "-" loses that last
			// dash.
			String[] Data = TextFixer.Tashih(Text).split("-");
			
			builder.append( Data[0] );
			// Add is false right after an image, so the dash that closes a code such as "-120-" is
			// not copied into the output.
			Boolean Add=true;
			
			for (int i = 1; i < Data.length; i++) {
				int x=0;
				
				try
				{
				 // A part that is not a plain integer, such as "12 " or "abc", leaves x at 0 and
				 // is copied as text.
				 x=Integer.parseInt(Data[i]);
				}catch(Exception ex3){}
				
				if(x>=100 && x<=785)
				{
					
					// These three placeholder characters carry the image span, so the span range
					// must match the length of "TER".
					builder.append("TER");
					
					 // The drawable id is looked up through S.DATANew with a name made from "e"
					 // and the code, such as "e120".
					 Drawable d = getContext().getResources().getDrawable(S.DATANew("e"+String.valueOf(x) ));
					    d.setBounds(0, 0, SizeSM, SizeSM);
					    ImageSpan span = new ImageSpan(d , ImageSpan.ALIGN_BASELINE);
					    builder.setSpan(span, builder.length() - "TER".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				
						Add=false;
				}						
				else if(!Add)
				{
					builder.append(Data[i]);
					Add=true;
				}
				else
						builder.append("-" + Data[i]);
						
			}
		}
		catch(Exception ex2222)
		{
			// Any failure returns the input text as it came in, with no images.
			builder.clear();
			builder.append(Text);
		}
		return builder;
	}
	




}
