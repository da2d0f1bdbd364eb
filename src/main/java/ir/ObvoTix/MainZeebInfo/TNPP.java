/*
 * Binds menu entries to list rows using two layouts: entries whose CountUpdate is "101" use pn4,
 * and all others use pn3. The adapter reports these as two view types, so the list only recycles a
 * row into the same kind. Each row shows Tashih-fixed text in the asset font, a next-page arrow,
 * an icon named by ImageName, and a counter badge unless CountUpdate is "0" or "101". getCount and
 * getItem read countries directly, so after SetList they follow the new list.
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

public class TNPP extends ArrayAdapter<RecordMenu>
{
	private List<RecordMenu> countries=new ArrayList<RecordMenu>();
	private ImageView iconView;
	private ImageView BACK;
	private TextView countUpdateView;
	private TextView textView;
	private String Font="";
	private int Size=17;
	private int textColor=0;
	private boolean ShowImage=true;
	private int countColor=0;
	public TNPP(Context context, int textViewResourceId,List<RecordMenu> objects,String font,int size,int Color,
			int ColorCountU) { 
		super(context, textViewResourceId, objects);
		this.countries=objects;
		Size=size;
		Font=font;
		textColor=Color;
		countColor=ColorCountU;
	}


	public int getCount() { 
		return this.countries.size();
	}

	public RecordMenu getItem(int index) { 
		return this.countries.get( index );
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns type 1 for "101" and 0 otherwise, matching the layout choice in getView.
		// Recycled rows are only re-inflated when convertView is null, so these must agree. equals
		// on the literal also returns 0 for a null CountUpdate.
		return "101".equals(getItem(position).CountUpdate) ? 1 : 0;
	}


	public void deleteRow(int index){ 
		this.countries.remove(index);
	}

	public void Clear() { 
		 this.countries.clear();
		 }

		public void SetText(int index, RecordMenu Data){ 
			this.countries.set(index,Data);
		}

	/**
	 * Replaces the list reference. Call notifyDataSetChanged afterwards so the rows are rebuilt
	 * from the new list.
	 */
	public void SetList( List<RecordMenu> list){ 
		this.countries =list;
	}

		public void SetImage(int index, String ImageName){ 
			RecordMenu Data=this.countries.get(index);
			Data.ImageName=ImageName;
			this.countries.set(index,Data);
		}
 
	public View getView( int position, View convertView, ViewGroup parent ) { 
		View row = convertView;
		try{
			RecordMenu Data =getItem(position);
			// CountUpdate "101" selects pn4. Rows are recycled per view type, so a reused row
			// already has the matching layout.
			if (row == null) { 
				if(Data.CountUpdate.compareTo("101")==0)
				{
					row = ( (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) )
							.inflate( R.layout.pn4, parent, false );
				}
				else {
					row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.pn3, parent, false);
				}
			}
			
			textView = (TextView)row.findViewById( R.id.textsf );
			iconView = (ImageView)row.findViewById( R.id.ImgRecord1 );
			BACK = (ImageView)row.findViewById( R.id.main_go_icon1 );
			countUpdateView = (TextView)row.findViewById( R.id.txtCountUpdateRow1 );

			Typeface tf1 = Typeface.createFromAsset(textView.getContext().getAssets(), "font/"+Font+".ttf");
			textView.setTypeface(tf1);
			textView.setTextColor(textColor);

			textView.setText( TextFixer.Tashih(Data.Text));
			BACK.setImageDrawable(S.data("nextpage"));

			if(ShowImage==true) {
				try {
					iconView.setImageDrawable(S.data(Data.ImageName));
				} catch (Exception e) {
				}
			}

			// For example, "5" shows a badge reading 5 in countColor. "0" and "101" hide the badge
			// and clear its text, so a recycled row never keeps an old count.
			if(Data.CountUpdate.compareTo("0") !=0 && Data.CountUpdate.compareTo("101") !=0)
			{
				countUpdateView.setVisibility(View.VISIBLE);
				countUpdateView.setText(Data.CountUpdate);
				countUpdateView.setTextColor(countColor);
			}
			else
			{
				countUpdateView.setVisibility(View.GONE);
				countUpdateView.setText( "" );
			}
				
			textView.setTextSize(Size);

		}catch(Exception e)
		{}

		return row;   
	}
}
