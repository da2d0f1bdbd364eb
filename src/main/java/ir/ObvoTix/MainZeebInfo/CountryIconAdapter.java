/*
 * Binds each SearchResult in a list to a row inflated from R.layout.u. Each row shows an icon
 * keyed by the result's region, plus its name and abbreviation in the BHoma font after
 * TextFixer.Tashih. The adapter keeps the caller's list and reads count and items from it, so
 * edits to that list show on the next bind.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CountryIconAdapter extends ArrayAdapter<SearchResult> {
	  private List<SearchResult> countries = new ArrayList<SearchResult>();
	  private ImageView countryIcon;
	  private TextView countryName;
	  private TextView countryAbbrev;
      private String Font="";
      private  int Size=0;
      private int Co=0;
      
      
	  public CountryIconAdapter(Context context, int textViewResourceId, List<SearchResult> objects,int Size,String Font,int Color) {
	    super(context, textViewResourceId, objects);
	    this.countries = objects;
	    this.Font=Font;
	    this.Co=Color;
	    this.Size=Size;
	  }
 
	  @Override
	  public int getCount() {
	   return this.countries.size();
	  }
 
	  @Override
	  public SearchResult getItem(int index) {
	   return this.countries.get(index);
	  }
     
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	   View row = convertView;
       try{
	   // A recycled row is reused as it is. A new row is inflated only when none is passed, with
	   // attachToRoot false so that the list view itself adds it to parent.
	   if (row == null) {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    row = inflater.inflate(R.layout.u, parent, false);
	   }  
	   
	   SearchResult country = getItem(position);
	   countryIcon = (ImageView) row.findViewById(R.id.country_icon);
	   countryName = (TextView) row.findViewById(R.id.country_name);
	   countryAbbrev = (TextView) row.findViewById(R.id.country_abbrev);
	   Typeface tf = Typeface.createFromAsset(countryName.getContext().getAssets(), "font/BHoma.ttf");
	   countryName.setTypeface(tf);
	   countryAbbrev.setTypeface(tf);
	   
	   countryName.setText(TextFixer.Tashih(country.name));
	   countryName.setTextColor(this.Co);
	   // The name is drawn four units below Size, in scaled pixels: Size 18 gives a 14 name and an
	   // 18 abbreviation.
	   countryName.setTextSize(this.Size-4);
	   
	   // icon drawable is looked up by region, prefixed with "c"
	   countryIcon.setImageDrawable(S.data("c"+country.region));
	   countryAbbrev.setText(TextFixer.Tashih(country.abbreviation));
	   countryAbbrev.setTextColor(this.Co);
	   countryAbbrev.setTextSize(this.Size);
       }catch(Exception shvx){}
	   return row;
	  }
	 }
