/*
 * Shows AppItem rows from R.layout.vb, each with name, size and subject texts, a rounded icon, a
 * second image keyed by IDImageEM, and an update badge. The name decides the badge. If the name
 * after TextFixer.Tashih contains the update marker, the badge is shown and the marker is stripped
 * from the text; otherwise the badge is hidden. The list passed in is shared with SetImage,
 * AddItem, Remove and Clear and read by getCount and getItem. Any failure inside getView is
 * swallowed and the row is returned as far as it was bound.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UpdateAppAdapter extends ArrayAdapter<AppItem> {
	  private List<AppItem> countries = new ArrayList<AppItem>();
	  private TextView TextName,TextSize,TextSubject;
	  private RoundedImageView image;
	  private ImageView  imageEM,ImUpdate;
      private String Font1="";
      private String Font2="";
      
      private  int Size1=15;
      private  int Size2=13;
      
      private int Co1=0;
      private int Co2=0;
      
      private boolean ShowImage=true;
      /**
       * The marker goes through Tashih here just as names do in getView, so both are compared in
       * the same transformed form.
       */
      String Update=TextFixer.Tashih("(بروز)");
      public UpdateAppAdapter(Context context, int textViewResourceId, List<AppItem> objects,String Font1,String Font2,int Size1,int Size2,int Color1,int Color2) {
	    super(context, textViewResourceId, objects);
	    // The Size1 and Size2 arguments set the text sizes. The
	    // list is shared with super and the caller.
	    this.countries = objects;
	    this.Size1=Size1;
	    this.Size2=Size2;
	    this.Font1=Font1;
	    this.Font2=Font2;
	    this.Co1=Color1;
	    this.Co2=Color2;
	  }
 
	  @Override
	public int getCount() {
	   return this.countries.size();
	  }
 
	  @Override
	public AppItem getItem(int index) {
	   return this.countries.get(index);
	  }
     
	  public void SetImage(int index,String ImageAddress) {
		   AppItem c = this.countries.get(index);
		   c.Image=ImageAddress;
		   this.countries.set(index, c);
		  }
	  public void Clear() {
		   this.countries.clear();
		 }    
	  public void AddItem(AppItem x) {
		  this.countries.add(x);
		 }  
	  public void Remove(int x) {
		  this.countries.remove(x);
		 }  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	   View row = convertView;
      
	   try{
	   if (row == null) {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    row = inflater.inflate(R.layout.vb, parent, false);
	   }  
	   
	   AppItem Data = getItem(position);
	   TextName = (TextView) row.findViewById(R.id.TextNameApk);
	   TextSize = (TextView) row.findViewById(R.id.TextSize);
	   TextSubject = (TextView) row.findViewById(R.id.TextSubjectAPK);
       // The ImgApk view must be a RoundedImageView in this layout, or the cast fails and binding
       // stops at the outer catch.
       image= (RoundedImageView) row.findViewById(R.id.ImgApk);
       imageEM= (ImageView) row.findViewById(R.id.ImgApkEm);
       ImUpdate=(ImageView) row.findViewById(R.id.ImgUpdate);
	   
	   Typeface tf = Typeface.createFromAsset(TextName.getContext().getAssets(), "font/"+ Font1+".ttf");
	   Typeface tf2 = Typeface.createFromAsset(TextSize.getContext().getAssets(), "font/"+ Font2+".ttf");
	 
       String XN=TextFixer.Tashih(Data.TextName);
       
       // a name carrying the update marker shows the update badge without the marker
       if( XN.indexOf(Update, 0) >=0)
       {
           // An AlphaAnimation from and to the same value, with zero duration and fill-after, acts
           // as an instant opacity setting for the badge.
           AlphaAnimation alpha=new AlphaAnimation(0.6f,0.6f);
           alpha.setDuration(0); 
           alpha.setFillAfter(true); 
           ImUpdate .startAnimation(alpha);
           ImUpdate .setImageDrawable(S.data("update"));
           
           TextName.setText(XN.replace(Update, ""));
       }else
       {
           // Rows are recycled, so here the badge is set to zero opacity; otherwise a row that
           // once showed an update would keep showing it. Its old drawable stays but is not
           // visible.
           AlphaAnimation alpha=new AlphaAnimation(0.0f,0.0f);
           alpha.setDuration(0); 
           alpha.setFillAfter(true); 
           ImUpdate .startAnimation(alpha);         
           
           TextName.setText(TextFixer.Tashih(Data.TextName));
       }
       
	   TextName.setTypeface(tf);
	   TextName.setTextSize(Size1);
	   TextName.setTextColor(Co1);
	   
	   TextSize.setTypeface(tf2); 
	   TextSize.setText(TextFixer.Tashih(Data.TextSize)); 
	   TextSize.setTextSize(Size2);
	   TextSize.setTextColor(Co2);
	   
	   TextSubject.setTypeface(tf2); 
	   TextSubject.setText(TextFixer.Tashih(Data.TxtSubject));	
	   TextSubject.setTextSize(Size2);
	   TextSubject.setTextColor(Co2);
	   
	   try{
	        if (Data.Image!=null )
	        {
	        	   // There is no "n" case here: every non-null Image is decoded as a file, and a
	        	   // null bitmap from decodeFile leaves the icon empty.
	        	   if (this.ShowImage==true)
	 	        	   {
	                       Bitmap bmp = BitmapFactory.decodeFile(Data.Image);
	                       image.setImageBitmap( bmp);
	 	        	   }
	        		 
            
	        }else
	        {
	        	 image .setImageDrawable(S.data("loading"));
	        	 
	        }
	        }catch(Exception ee){
	           
	        	// DBS.Delete has no inner try here. If it throws, the outer catch takes over and
	        	// the IDImageEM image below is not set.
	        	DBS.Delete(Data.Image);
	   	        image .setImageDrawable(S.data("loading"));   
	       
	        }
        // Runs after the icon step for every row that got this far, including rows that took the
        // fallback above.
        imageEM.setImageDrawable(S.data(Data.IDImageEM)); 
   	  
       }catch (Exception f){}
      
       
	   return row;
	  }
	 }
