/*
 * Binds each SearchResult to a text-only row inflated from R.layout.usearch. The name and
 * abbreviation are shown in the BHoma font after TextFixer.Tashih, both in the colour given to the
 * constructor. Count and items come straight from the caller's list, and a recycled row is
 * refilled rather than rebuilt.
 */
package ir.ObvoTix.MainZeebInfo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CountrySearchAdapter extends ArrayAdapter<SearchResult> {
	  private List<SearchResult> countries = new ArrayList<SearchResult>();
	  private TextView countryName;
	  private TextView countryAbbrev;
      private String Font="";
      private  int Size=0;
      private int Co=0;
      
      
	  public CountrySearchAdapter(Context context, int textViewResourceId, List<SearchResult> objects,int Size,String Font,int Color) {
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
	   if (row == null) {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    row = inflater.inflate(R.layout.usearch, parent, false);
	   }  
	   
	   SearchResult country = getItem(position);
	   // Views are looked up again on every bind because a recycled row may carry values from any
	   // earlier position.
	   countryName = (TextView) row.findViewById(R.id.country_name);
	   countryAbbrev = (TextView) row.findViewById(R.id.country_abbrev);
	   Typeface tf = Typeface.createFromAsset(countryName.getContext().getAssets(), "font/BHoma.ttf");
	   countryName.setTypeface(tf);
	   countryAbbrev.setTypeface(tf);
	   
	   
	   countryName.setText(TextFixer.Tashih(country.name));
	   countryName.setTextColor(this.Co);
	   // The name uses Size minus 4 and the abbreviation uses Size itself; with Size 16 that is 12
	   // and 16.
	   countryName.setTextSize(this.Size-4);
	   
	   countryAbbrev.setText(TextFixer.Tashih(country.abbreviation));
	   countryAbbrev.setTextColor(this.Co);
	   countryAbbrev.setTextSize(this.Size);
       }catch(Exception shvx){}
	   return row;
	  }
	 }
