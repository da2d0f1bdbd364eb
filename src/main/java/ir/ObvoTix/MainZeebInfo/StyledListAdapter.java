/*
 * Fills rows of R.layout.vp5 from AppItem entries, each with a name, a size line, a subject line
 * and an icon. Font1, Size1 and Color1 style the name, while Font2, Size2 and Color2 style the
 * other two texts. SetImage, AddItem, Remove and Clear change the caller's list, which getCount
 * and getItem follow. A null Image shows S.data("loading"), "n" shows S.data("noimagesys"), and
 * any other value is read as a bitmap file path.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StyledListAdapter extends ArrayAdapter<AppItem> {
	  private List<AppItem> countries = new ArrayList<AppItem>();
	  /**
	   * These hold the views of whichever row was bound last. getView looks them up again on every
	   * call, so they never describe any other row.
	   */
	  private TextView TextName,TextSize,TextSubject;
	  private ImageView image;
	
      private String Font1="";
      private String Font2="";
      private  int Size1=17;
      private  int Size2=17;
      private int Co1=0;
      private boolean ShowImage=true;
      private int Co2=0;
      String Update=TextFixer.Tashih("(????)");
      

      
      
	  public StyledListAdapter(Context context, int textViewResourceId, List<AppItem> objects,String Font1,String Font2,int Size1,int Size2,int Color1,int Color2) {
	    super(context, textViewResourceId, objects);
	    this.countries = objects;
	    this.Font1=Font1;
	    this.Font2=Font2;
	    this.Size1=Size1;
	    this.Size2=Size2;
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
       // A failed inflation is rethrown with its cause; a row that fails to bind is returned with
       // its texts and image cleared.
       try{
	   if (row == null) {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row is inflated only when convertView is missing. A recycled row keeps its views
	    // and has every field overwritten below.
	    row = inflater.inflate(R.layout.vp5, parent, false);
	   }  
	   
	   AppItem Data = getItem(position);
	   TextName = (TextView) row.findViewById(R.id.TextNameApk);
	   TextSize = (TextView) row.findViewById(R.id.TextSize);
	   TextSubject = (TextView) row.findViewById(R.id.TextSubjectAPK);
       image= (ImageView) row.findViewById(R.id.ImgApk);
	   // Both fonts are loaded on each bind from "font/<name>.ttf"; for example, Font2 "BHoma"
	   // reads font/BHoma.ttf.
	   Typeface tf = Typeface.createFromAsset(TextName.getContext().getAssets(), "font/"+ Font1+".ttf");
	   Typeface tf2 = Typeface.createFromAsset(TextSize.getContext().getAssets(), "font/"+ Font2+".ttf");

	   
	   
	   
	   TextFixer.Tashih(Data.TextName);
	   TextName.setText(TextFixer.Tashih(Data.TextName));
	   TextName.setTypeface(tf);
	   TextName.setTextSize(Size1);
	   TextName.setTextColor(Co1);

	   // A marquee scrolls only on single-line text in a selected view. The name repeats its
	   // scroll up to 5 times.
	   TextName.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
	   TextName.setSingleLine(true); 
	   TextName.setMarqueeRepeatLimit(5); 
	   TextName.setSelected(true); 
	 
	   TextSize.setTypeface(tf2); 
	   TextSize.setText(TextFixer.Tashih(Data.TextSize)); 
	   TextSize.setTextSize(Size2);
	   TextSize.setTextColor(Co2);

	   TextSubject.setTypeface(tf2); 
	   TextSubject.setText(TextFixer.Tashih(Data.TxtSubject));	
       TextSubject.setTextSize(Size2);
       TextSubject.setTextColor(Co2);

	   //set Image
	   try{
	        if (Data.Image!=null )
	        {
	        	   // "n" marks an item without an image
	        	   if (Data.Image.compareTo("n")==0)
	        	   {
	        		   image .setImageDrawable(S.data("noimagesys"));
	        	   }
	        	   else
	        	   {
	        		   if (this.ShowImage==true)
	 	        	   {
	                       // A path that cannot be decoded gives a null bitmap, which clears the
	                       // icon instead of raising an exception.
	                       Bitmap bmp = BitmapFactory.decodeFile(Data.Image);
	                       image.setImageBitmap( bmp);
	 	        	   }
	        		   
	        	   }
            
	        }else
	        {
	        	 image .setImageDrawable(S.data("loading"));
	        	 
	        }
	        }catch(Exception ee){
	           
	           // When the image step throws, the item's path goes to DBS.Delete and the loading
	           // drawable is set. Any further error is ignored, so the texts already bound stay.
	           try
	            {
	        	DBS.Delete(Data.Image);
	   	        image .setImageDrawable(S.data("loading"));   
	   	        
	
	            
	            }catch(Exception ee2){
	        	
	            }
	       
	        }
       }catch(Exception ee34){
           if (row == null) throw new RuntimeException(ee34);
           ((TextView) row.findViewById(R.id.TextNameApk)).setText("");
           ((TextView) row.findViewById(R.id.TextSize)).setText("");
           ((TextView) row.findViewById(R.id.TextSubjectAPK)).setText("");
           ((ImageView) row.findViewById(R.id.ImgApk)).setImageDrawable(null);
       }
	   return row;
	  }
	 }
