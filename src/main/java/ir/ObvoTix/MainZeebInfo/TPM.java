/*
 * Binds each item into an inflated it1 row that holds five alternative sections, and only one of
 * them is made visible per item. Class "PR" uses a scrolling title line, a class starting with
 * "BI" uses a large image only, text with three or more lines uses the large layout, and other
 * items alternate left and right by position. An "@" marker in the text picks the typeface and
 * size, and the image comes from AddressPic when that file exists. Size, titleView and imageView
 * are shared fields that are overwritten on every bind.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//*************************************************************************************
// Load The Post to List
public class TPM extends ArrayAdapter<ITemTextAndPicMain> {
	
	
	private ImageView imageView;
	private TextView titleView;
	
	LinearLayout Line1;
	LinearLayout Line2;
	LinearLayout Line3;
	LinearLayout Line4;
	LinearLayout Line5;
	
	
	private ImageView commandImageView;
    private ImageView likeImageView;
    private TextView Command;
    private TextView Like;
    
	
	
	
	private ImageView IMAccept;
	/**
	 * getCount and getItem read this field, so after setList they follow the new list.
	 */
	private List<ITemTextAndPicMain> countries = new ArrayList<ITemTextAndPicMain>();
	private String Font = "";

	
	
	/**
	 * Overwritten on every bind by the marker chain in getView, so the value passed to the
	 * constructor does not survive the first bind.
	 */
	private int Size=14; 
	private int SizeSM=37; 
	
	private int Co=0;
	private String ColorLike="";
	private Boolean Center=true;

	public TPM(Context context, int textViewResourceId,
			List<ITemTextAndPicMain> objects , int size,String font,int Color,Boolean Center,int sizeSM) {
		super(context, textViewResourceId, objects);
		countries = objects;
		Font = font;
		Size=size;
		SizeSM=sizeSM;
		
		Co=Color;
		this.Center=Center;
		
		ColorLike=S.dataString("ColorLikeAndCommand");
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public ITemTextAndPicMain getItem(int index) {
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
	 * P is 1-based: P = 1 updates item 0.
	 */
	public void SetImage(int P,String Address){
		ITemTextAndPicMain a= countries.get(P - 1);
		a.AddressPic=Address;
		countries.set(P - 1, a);
	}
	/**
	 * Only this field is replaced; the base adapter keeps the list it was built with.
	 */
	public void setList(List<ITemTextAndPicMain> x){
		countries=x;
		
	}
	
	
	
	
	public void SetText(int P,String Address){
	}
	
	@Override
	public void setDropDownViewResource(int resource) {
	    super.setDropDownViewResource(resource);
	}
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try {

			// Recycled rows keep every section, so each branch below sets all five visibilities
			// explicitly.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				row = inflater.inflate(R.layout.it1, parent, false);
			}

			Line1=(LinearLayout) row.findViewById(R.id.LM1);
			Line2=(LinearLayout) row.findViewById(R.id.LM2);
			Line3=(LinearLayout) row.findViewById(R.id.LM3);
			Line4=(LinearLayout) row.findViewById(R.id.LM4);
			Line5=(LinearLayout) row.findViewById(R.id.Lm5);
			

			ITemTextAndPicMain Data = getItem(position);

			boolean Bold=false;
			String Text;
			// This local shadows the Font field, so the font passed to the constructor is not used
			// here.
			String Font="BHoma";
			// Markers are checked in order from "@0" to "@6", and the first match is removed
			// everywhere. For example, "Hi@2" gives "Hi" in Mahboob at size 21, which becomes 22
			// because Bold is true.
			if(Data.Text.indexOf("@0",0) >=0 )
			{ Bold=true;
			  Font="BHoma";
               Text=Data.Text.replace("@0","");
			  Size=15;
			}else if(Data.Text.indexOf("@1",0) >=0)//SansHand
			{ Bold=true;
			Font="SansHand";
			  Text=Data.Text.replace("@1","");
			  Size=16;
			}else if(Data.Text.indexOf("@2",0) >=0)//Mahboob
			{ Bold=true;
			Font="Mahboob";
			  Size=21;
			  Text=Data.Text.replace("@2","");
			}else if(Data.Text.indexOf("@3",0) >=0)//Hilda
			{ Bold=true;
			Font="Hilda";
			  Size=20;
			  Text=Data.Text.replace("@3","");
			}else if(Data.Text.indexOf("@4",0) >=0)//Gohar
			{ Bold=true;
			Font="Gohar";
			  Size=14;
			  Text=Data.Text.replace("@4","");
			}else if(Data.Text.indexOf("@5",0) >=0)//Aviny
			{ Bold=true;
			Font="Aviny";
			  Size=24;
			  Text=Data.Text.replace("@5","");
			}
			else if(Data.Text.indexOf("@6",0) >=0)//Maneli
			{ 
				Bold=true;
				Font="Maneli";
			  Size=14;
			  Text=Data.Text.replace("@6","");
			}
			else if(Data.Text.indexOf("@",0) >=0) { Bold=true; Font="BHoma"; Size=15; Text=Data.Text.replace("@",""); }
			else { Size=15;Text=Data.Text; }
			
			
			// titleDay stays the title for "PR" and "BI" items; the other branches switch to their
			// own title view.
			titleView = (TextView) row.findViewById(R.id.titleDay);
			
			if(Data.Class.equals("PR")) //PROGRAM
			{
				Line1.setVisibility(View.GONE);
				Line2.setVisibility(View.GONE);
				Line4.setVisibility(View.GONE);
				Line5.setVisibility(View.GONE);
				Line3.setVisibility(View.VISIBLE);
				
				// For "A\nB", the title becomes twelve spaces followed by "A - B"; setSelected is
				// set so the line can scroll as a marquee.
				titleView.setText("            "+ Text.replace("-", "").replace("  ", " ").replace("###"," ").replace("\n", " - ").replace("NEWS", "") );
				
				titleView.setSelected(true);
				
			}else if( Data.Class.indexOf("BI",0) ==0 ) // Big 
			{
				// A "BI" item sets no title text and shows only ImageBig.
				Line2.setVisibility(View.GONE);
				Line1.setVisibility(View.GONE);
				Line4.setVisibility(View.GONE);
				Line5.setVisibility(View.VISIBLE);
				Line3.setVisibility(View.GONE);
				
				imageView = (ImageView) row.findViewById(R.id.ImageBig);

				
			}else
			{
				// split drops trailing empty parts, so "a\nb\n" counts as 2 lines and "a\nb\nc"
				// counts as 3.
				if(Text.split("\n").length >=3) // LARGE
				{
					Line1.setVisibility(View.GONE);
					Line2.setVisibility(View.GONE);
					Line3.setVisibility(View.GONE);
					Line5.setVisibility(View.GONE);
					Line4.setVisibility(View.VISIBLE);
					
					
					titleView = (TextView) row.findViewById(R.id.TitleLarge);
					
					imageView = (ImageView) row.findViewById(R.id.imageMain3);
				}
				else if(position % 2==0)// LEFT
				{
					// Even positions use the left section LM1, and odd positions use the right
					// section LM2.
					Line1.setVisibility(View.VISIBLE);
					Line2.setVisibility(View.GONE);
					Line3.setVisibility(View.GONE);
					Line5.setVisibility(View.GONE);
					Line4.setVisibility(View.GONE);
					
					titleView = (TextView) row.findViewById(R.id.title1);
					
					imageView = (ImageView) row.findViewById(R.id.imageMain1);
				}else
				{										// RIGHT
					Line2.setVisibility(View.VISIBLE);
					Line1.setVisibility(View.GONE);
					Line3.setVisibility(View.GONE);
					Line5.setVisibility(View.GONE);
					Line4.setVisibility(View.GONE);
					
					titleView = (TextView) row.findViewById(R.id.title2);
					
					imageView = (ImageView) row.findViewById(R.id.imageMain2);
				}
				
				titleView.setText(Text);
			}
			
			try {
				row.setBackgroundColor(0);
				// A bad colour string only skips the colour here, because this call has its own
				// catch.
				titleView.setTextColor(Color.parseColor(Data.Color));
				
			} catch (Exception ex) {
			
			}
			
			
			try {

				// "PR" rows have no image view to fill, so the image step is skipped for them.
				if( !Data.Class.equals("PR") )
				{
					File I=new File(Data.AddressPic);
					if(I.exists())
					{
						Bitmap bmp = BitmapFactory.decodeFile(Data.AddressPic);
						imageView.setImageBitmap(bmp);
					}
					else
						imageView.setImageDrawable(S.data("loading"));
				}
			}
			catch (Exception ex9) {
				// On a failure, the path is passed to DBS.Delete and the loading image is shown.
				DBS.Delete(Data.AddressPic);
				imageView.setImageDrawable(S.data("loading"));
			}
			
			
			Typeface tf;
			// Both branches load the same typeface; a marker only adds one to the text size.
			if(Bold)
			{
				tf = Typeface.createFromAsset(titleView.getContext().getAssets(),"font/" + Font + ".ttf");
				titleView.setTextSize(Size+1);
			}
			else{
				tf = Typeface.createFromAsset(titleView.getContext().getAssets(),"font/" + Font + ".ttf");
				titleView.setTextSize(Size);
			}
			titleView.setTypeface(tf);
		
		
		} catch (Exception a) {

		}

		return row;
	}
	




}
