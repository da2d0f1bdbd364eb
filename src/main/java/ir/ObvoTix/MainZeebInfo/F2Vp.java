/*
 * Pages through a list of picture addresses, one PictureViewerFragment per array entry, each
 * receiving its address under the "URL" argument. The page count comes straight from the array
 * length, and pages carry no titles.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Vp extends FragmentPagerAdapter {
    /**
     * Overwritten on every construction, so it holds the FragmentManager of the newest adapter.
     */
    public static  FragmentManager F;
    public F2Vp(FragmentManager fm, String[] ListPic) {
        super(fm);
        F=fm;
        this.ListPic=ListPic;
    }
    /**
     * Read by getCount and getItem; position n shows entry n, so an array of 3 gives pages 0..2.
     */
    String[] ListPic;
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
    	// The local starts as null but is always replaced, since this method has a single path
    	// with no switch.
    	PictureViewerFragment myFragment6 = new PictureViewerFragment();
        Bundle data6 = new Bundle();
        data6.putString("URL", ListPic[position]);
        myFragment6.setArguments(data6);
        fragment=myFragment6;
        return fragment;
    }
    @Override
    public int getCount() {
        return ListPic.length;
    }
    // Forces every page to be rebuilt when the data set changes
    @Override
    public int getItemPosition(Object object)
    {
          return POSITION_NONE;
    }
}
