/*
 * Shows a category menu whose layout, container and rows depend on the "LIST" argument (1, 2 or
 * 3). onCreateView inflates the matching layout, applies an optional background image and calls
 * RefList to fill the ListView. RefList rebuilds the list rows with fixed labels and numeric Type
 * codes, and styles the adapter and divider from S settings. Tapping a row swaps the menu's
 * container for an AppListFragment that receives that row's Type, pushing the change onto the back
 * stack.
 */
package ir.ObvoTix.MainZeebInfo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "RtlHardcoded" })
@SuppressWarnings({ "deprecation", "unused" })
public class MenuListFragment extends Fragment {
	// Inflated in onCreateView; RefList looks up the ListView inside it.
	View rootView;
	// Chooses the layout, the container id replaced on click, and the set of menu rows.
	int listType;
	// Row data whose indexes match ListView positions, so the click handler can read
	// list.get(position).
	List<RecordMenuFRAG> list=new ArrayList<RecordMenuFRAG>();
	int selectedPosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Defaults to 0 when the argument is missing.
		listType = getArguments().getInt("LIST", 0);

		if (listType==1)
		{
			rootView = inflater.inflate(R.layout.frr1, container, false);
			// The background is applied only for a non-empty path. setBackgroundDrawable is used
			// below JELLY_BEAN because setBackground needs API 16.
			if (!MM.PathBackground().equals(""))
			{
			    	Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			        Drawable dr = new BitmapDrawable(bmp);
			        int sdk = android.os.Build.VERSION.SDK_INT;
			        if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			        	((RelativeLayout)rootView.findViewById(R.id.frr1)).setBackgroundDrawable(dr);
			        } else {
			            ((RelativeLayout)rootView.findViewById(R.id.frr1)).setBackground(dr);
			        }
			}		
		}
		else if (listType==2)
		{

			rootView = inflater.inflate(R.layout.frr2, container, false);
			if (!MM.PathBackground().equals(""))
			{
			    	Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			        Drawable dr = new BitmapDrawable(bmp);
			        int sdk = android.os.Build.VERSION.SDK_INT;
			        if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			        	((RelativeLayout)rootView.findViewById(R.id.frr2)).setBackgroundDrawable(dr);
			        } else {
			            ((RelativeLayout)rootView.findViewById(R.id.frr2)).setBackground(dr);
			        }
			}			
		}else if (listType==3)
		{

			rootView = inflater.inflate(R.layout.frr3, container, false);
			if (!MM.PathBackground().equals(""))
			{
			    	Bitmap bmp = BitmapFactory.decodeFile(MM.PathBackground());
			        Drawable dr = new BitmapDrawable(bmp);
			        int sdk = android.os.Build.VERSION.SDK_INT;
			        if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			        	((RelativeLayout)rootView.findViewById(R.id.frr3)).setBackgroundDrawable(dr);
			        } else {
			            ((RelativeLayout)rootView.findViewById(R.id.frr3)).setBackground(dr);
			        }
			}			
		}
		super.onCreate(savedInstanceState);
		// Must follow inflation because RefList looks up views in rootView.
		RefList();
		return rootView;
	}
	// Position arg2 indexes list, and the row's Type travels as the "TYPE" argument. For example,
	// on listType 1 the third row sends 26 and replaces R.id.frr1.
	public class HandleClick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

			Fragment newFragment = new AppListFragment();
			Bundle data0 = new Bundle();
		    data0.putInt("TYPE",list.get(arg2).Type);
		    newFragment.setArguments(data0);
		    FragmentTransaction transaction = getFragmentManager().beginTransaction();
		    if (listType==1)
		    {
				transaction.replace(R.id.frr1, newFragment);
		    }
			else if (listType==2)
			{
				transaction.replace(R.id.frr2, newFragment);
			}
			else if (listType==3)
			{
				transaction.replace(R.id.frr3, newFragment);
			}
		    // A back-stack entry lets Back restore the menu instead of leaving the screen.
		    transaction.addToBackStack(null);
			transaction.commit();
	
		}
	}
	// Any exception while building or styling the list is logged and the list is left as far as it
	// got.
	public void RefList()
	{
		
		try {

			final ListView listView = (ListView) rootView.findViewById(R.id.listallFRAG);
			listView.setOnItemClickListener(new HandleClick());
			RecordMenuFRAG re = new RecordMenuFRAG();

			// Clearing first keeps repeated calls from duplicating rows.
			list.clear();
			// Type codes are not contiguous. Any listType other than 1 or 2 gets the third menu.
			if (listType==1)
			{
				re=new RecordMenuFRAG();
				re.Text = "آب و هوا";
				re.Type = 1;
				re.ImageName="listprogram";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "آنتی ویروس";
				re.Type = 2;
				re.ImageName="listprogram";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "بهره وری";
				re.Type = 26;
				re.ImageName="listprogram";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "کتاب خانه و مراجع";
				re.Type = 5;
				re.ImageName="listprogram";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "مذهبی";
				re.Type = 6;
				re.ImageName="listprogram";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "عکاسی";
				re.Type = 8;
				re.ImageName="listprogram";
				list.add(re);

			 	re=new RecordMenuFRAG();
			 	re.Text = "پزشکی";
			 	re.Type = 9;
				re.ImageName="listprogram";
			 	list.add(re);

			 	re=new RecordMenuFRAG();
				re.Text = "ویدئو و رسانه";
				re.Type = 10;
				re.ImageName="listprogram";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "ارتباطات";
				re.Type = 11;
				re.ImageName="listprogram";
				list.add(re);

				
				re=new RecordMenuFRAG();
				re.Text = "سفر و سیاحت";
				re.Type = 12;
				re.ImageName="listprogram";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "دیتای نرم افزار";
				re.Type = 15;
				re.ImageName="listprogram";
				list.add(re);

			}
			else if (listType==2)
			{
				re=new RecordMenuFRAG();
				re.Text = "اکشن و هیجانی";
				re.ImageName="listgame";
				re.Type = 17;
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "استراتژیک";
				re.ImageName="listgame";
				re.Type = 18;
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "مسابقه ای";
				re.ImageName="listgame";
				re.Type = 19;
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "فکری و پازل";
				re.Type = 20;
				re.ImageName="listgame";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "تفننی";
				re.Type = 21;
				re.ImageName="listgame";
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "دیتای بازی";
				re.Type = 22;
				re.ImageName="listgame";
				list.add(re);
			}
			else 
			{
				re=new RecordMenuFRAG();
				re.Text = "والپیپر";
				re.ImageName="listtheme";
				re.Type = 23;
				list.add(re);
				
				re=new RecordMenuFRAG();
				re.Text = "لایو والپیپر";
				re.ImageName="listtheme";
				re.Type = 24;
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "لانچر";
				re.ImageName="listtheme";
				re.Type = 7;
				list.add(re);

				re=new RecordMenuFRAG();
				re.Text = "ویجت";
				re.ImageName="listtheme";
				re.Type = 27;
				list.add(re);
				
				re=new RecordMenuFRAG();
				re.Text = "تم نرم افزارها";
				re.ImageName="listtheme";
				re.Type = 25;
				list.add(re);
			}


			
				// Font, size and colours come from S string settings. A malformed number or colour
				// throws here and is caught below, leaving the ListView without an adapter.
				TNP adapter = new TNP (getActivity(),R.layout.pn, list,
						S.dataStringFontSize("FontLists1"), Integer.parseInt(S.dataStringFontSize("SizeLists1")), Color.parseColor(S.dataString("ColorLists1")),Color.parseColor(S.dataString("ColorListsUpdate")));
			
				// The divider colour and height also come from S, and are set before the adapter
				// is attached.
				ColorDrawable dividerDrawable = new ColorDrawable(Color.parseColor(S.dataString("LineListView")));
				listView.setDivider(dividerDrawable);
				listView.setDividerHeight(S.DividerHeight);
				
				listView.setAdapter(adapter);
			
		} catch (Exception ex) {
			Log.e("MenuListFragment", "Could not build the menu list", ex);
		}
	}

}
