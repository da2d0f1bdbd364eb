package ir.ObvoTix.MainZeebInfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoticon grid of the chat screens. Each tab shows one SortImage array, and each cell shows the
 * drawable "e" + code. The codes are bare three-digit numbers; the chat screens wrap them as
 * "-NNN-". The split of the codes into six tabs follows the tab icons and is a guess; 300 is left
 * out because the chat screens have no image for "-300-".
 */
public class SimIconAdapter extends BaseAdapter {

	public static String[] SortImage0 = Range(100, 360);
	public static String[] SortImage1 = Range(361, 397);
	public static String[] SortImage2 = Range(398, 439);
	public static String[] SortImage3 = Range(440, 551);
	public static String[] SortImage4 = Range(552, 609);
	public static String[] SortImage5 = Range(610, 784);

	String[] Items;

	public SimIconAdapter(int tab) {
		switch (tab) {
			case 1 :
				Items = SortImage1;
				break;
			case 2 :
				Items = SortImage2;
				break;
			case 3 :
				Items = SortImage3;
				break;
			case 4 :
				Items = SortImage4;
				break;
			case 5 :
				Items = SortImage5;
				break;
			default :
				Items = SortImage0;
		}
	}

	static String[] Range(int from, int to) {
		List<String> L = new ArrayList<String>();
		for (int i = from; i <= to; i++)
			if (i != 300)
				L.add(String.valueOf(i));
		return L.toArray(new String[L.size()]);
	}

	@Override
	public int getCount() {
		return Items.length;
	}

	@Override
	public Object getItem(int position) {
		return Items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView I;
		if (convertView == null)
			I = new ImageView(parent.getContext());
		else
			I = (ImageView) convertView;
		I.setImageResource(parent.getContext().getResources()
				.getIdentifier("e" + Items[position], "drawable",
						parent.getContext().getPackageName()));
		return I;
	}
}
