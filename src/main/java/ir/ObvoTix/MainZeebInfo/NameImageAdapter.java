/*
 * Shows a list of AppItem rows, each a name label and an icon, inflated from R.layout.vpg.
 * SetImage, AddItem, Remove and Clear edit the same list that getCount and getItem read. getView
 * picks the icon from the item's Image field: null gives S.data("loading3"), "n" gives
 * S.data("noimagesys"), and any other value is decoded as a file path. The name's font is loaded
 * from assets by the Font1 name.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NameImageAdapter extends ArrayAdapter<AppItem> {
	  private List<AppItem> countries = new ArrayList<AppItem>();
	  private TextView TextName;
	  private ImageView image;
 
      private String Font1="";
      private String Font2="";
      private  int Size1=17;
      private  int Size2=17;
      private int Co1=0;
      private boolean ShowImage=true;
      private int Co2=0;
      String Update=TextFixer.Tashih("(????)");
      

      
      
	  public NameImageAdapter(Context context, int textViewResourceId, List<AppItem> objects,String Font1,String Font2,int Size1,int Size2,int Color1,int Color2) {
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
	   * Writes the path into the existing item and stores the same object back at index, so the
	   * next bind of that row decodes it. An index outside the list throws.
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
	  /**
	   * Removes by position: an int argument selects List.remove(int), not removal of an equal
	   * item.
	   */
	  public void Remove(int x) {
		  this.countries.remove(x);
		 }  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	   View row = convertView;
       // Any exception while binding is swallowed; the row's text and image are cleared and the
       // row is returned. The row is null if inflation itself failed.
       try{
	   if (row == null) {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    row = inflater.inflate(R.layout.vpg, parent, false);
	   }  
	   
	   
	   AppItem Data = getItem(position);
	   TextName = (TextView) row.findViewById(R.id.textViewContactName);
	   image= (ImageView) row.findViewById(R.id.imageViewContactIcon);
	   // Font1 names the asset without folder or extension, so "BHoma" loads "font/BHoma.ttf". A
	   // missing asset throws and lands in the outer catch.
	   Typeface tf = Typeface.createFromAsset(TextName.getContext().getAssets(), "font/"+ Font1+".ttf");
	   TextFixer.Tashih(Data.TextName);
	   TextName.setText(TextFixer.Tashih(Data.TextName));
	   TextName.setTypeface(tf);
	   TextName.setSelected(true); 
	  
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
	        		   // ShowImage starts true and nothing in this class changes it, so every path
	        		   // other than "n" is decoded.
	        		   if (this.ShowImage==true)
	 	        	   {
	                       // decodeFile returns null for a file it cannot read or decode, which
	                       // leaves the image view empty rather than throwing.
	                       Bitmap bmp = BitmapFactory.decodeFile(Data.Image);
	                       image.setImageBitmap( bmp);
	 	        	   }
	        		   
	        	   }
            
	        }else
	        {
	        	 image .setImageDrawable(S.data("loading3"));
	        	 
	        }
	        }catch(Exception ee){
	           
	           // When setting the image throws, the item's path is handed to DBS.Delete and the
	           // view falls back to S.data("loading3"). A failure there is ignored, so the row is
	           // still returned.
	           try
	            {
	        	DBS.Delete(Data.Image);
	   	        image .setImageDrawable(S.data("loading3"));   
	   	        
	
	            
	            }catch(Exception ee2){
	        	
	            }
	       
	        }
       }catch(Exception ee34){
	       if (row != null) {
	           TextView t = (TextView) row.findViewById(R.id.textViewContactName);
	           ImageView i = (ImageView) row.findViewById(R.id.imageViewContactIcon);
	           if (t != null) t.setText("");
	           if (i != null) i.setImageDrawable(null);
	       }
       }
	   return row;
	  }
	 }
