/*
 * Binds AppItem entries to rows of R.layout.vp4: a scrolling name, size and subject texts, and an
 * icon chosen from the item's Image field. Fonts come from assets named by Font1 for the name and
 * Font2 for the other texts. getView sets fonts and text but no size or colour, so those stay as
 * the row view already has them. SetImage, AddItem, Remove and Clear edit the same list that
 * getCount and getItem read.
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

public class VideoListAdapter extends ArrayAdapter<AppItem> {
	  private List<AppItem> countries = new ArrayList<AppItem>();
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
      

      
      
	  public VideoListAdapter(Context context, int textViewResourceId, List<AppItem> objects,String Font1,String Font2,int Size1,int Size2,int Color1,int Color2) {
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
 
	  /**
	   * Replaces the image path of the item at index in place. The next getView for it shows the
	   * decoded file, S.data("noimagesys") for "n", or S.data("loading2") for null.
	   */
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
	   // Inflated with attachToRoot false so that the list view, not the inflater, adds the row to
	   // parent.
	   if (row == null) {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    row = inflater.inflate(R.layout.vp4, parent, false);
	   }  
	   
	   AppItem Data = getItem(position);
	   TextName = (TextView) row.findViewById(R.id.TextNameApk);
	   TextSize = (TextView) row.findViewById(R.id.TextSize);
	   TextSubject = (TextView) row.findViewById(R.id.TextSubjectAPK);
       image= (ImageView) row.findViewById(R.id.ImgApk);
	   Typeface tf = Typeface.createFromAsset(TextName.getContext().getAssets(), "font/"+ Font1+".ttf");
	   Typeface tf2 = Typeface.createFromAsset(TextSize.getContext().getAssets(), "font/"+ Font2+".ttf");

	   
	   
	   
	   TextFixer.Tashih(Data.TextName);
	   TextName.setText(TextFixer.Tashih(Data.TextName));
	   TextName.setTypeface(tf);
	   // These marquee settings let a long name scroll on one line. setSelected(true) starts the
	   // scroll, and it repeats 5 times.
	   TextName.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
	   TextName.setSingleLine(true); 
	   TextName.setMarqueeRepeatLimit(5); 
	   TextName.setSelected(true); 
	 
	   TextSize.setTypeface(tf2); 
	   TextSize.setText(TextFixer.Tashih(Data.TextSize)); 

	   TextSubject.setTypeface(tf2); 
	   TextSubject.setText(TextFixer.Tashih(Data.TxtSubject));	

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
	        		   // ShowImage is true from construction and never reassigned here, so
	        		   // decoding always runs for a path.
	        		   if (this.ShowImage==true)
	 	        	   {
	                       Bitmap bmp = BitmapFactory.decodeFile(Data.Image);
	                       image.setImageBitmap( bmp);
	 	        	   }
	        		   
	        	   }
            
	        }else
	        {
	        	 image .setImageDrawable(S.data("loading2"));
	        	 
	        }
	        }catch(Exception ee){
	           
	           // On an image error the path is passed to DBS.Delete and loading2 is shown. A
	           // second failure is ignored.
	           try
	            {
	        	DBS.Delete(Data.Image);
	   	        image .setImageDrawable(S.data("loading2"));   
	   	        
	
	            
	            }catch(Exception ee2){
	        	
	            }
	       
	        }
       }catch(Exception ee34){}
	   return row;
	  }
	 }
