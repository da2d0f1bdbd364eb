/*
 * Supplies a four-tab pager for apps: the first tab is an AppListFragment that may carry a search
 * term, the other three are MenuListFragment instances. Each tab's label goes through
 * TextFixer.Tashih. The two fragment kinds take different argument keys, "TYPE" for the app list
 * and "LIST" for the menus, and each needs its own key.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2ap extends FragmentPagerAdapter {
    /**
     * Four tabs, matching cases 0..3 in both switches.
     */
    final int PAGE_COUNT =4;
    /**
     * Replaced at each construction, leaving the FragmentManager of the most recent adapter.
     */
    public static FragmentManager F;
   /**
    * An empty string means the first tab gets no "SEARCH" argument; anything else is passed
    * through when that tab's fragment is created.
    */
   public static String SEARCH="";
    public F2ap(FragmentManager fm) {
        super(fm);
        F=fm;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = "";
        switch (position) {
            case 0:
                tabTitle = TextFixer.Tashih("آخرین ها");
                break;
            case 1:
                tabTitle = TextFixer.Tashih("برنامه");
                break;
            case 2:
                tabTitle = TextFixer.Tashih("بازی");
                break;
            case 3:
            	tabTitle = TextFixer.Tashih("گرافیک");
            break;
        }
        return tabTitle;
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
            	AppListFragment p=new AppListFragment();
            	// The fragment is assigned before its arguments are set; that is harmless because
            	// setArguments runs before the method returns.
            	fragment=p;
                Bundle data1 = new Bundle();
                data1.putInt("TYPE", 0);
                // Checked only when the pager creates the fragment, so changing SEARCH later does
                // not reach a first-tab fragment that already exists.
                if(!SEARCH.equals(""))
                    data1.putString("SEARCH",SEARCH);
                p.setArguments(data1);
                break;
            case 1:
            	MenuListFragment myFragment3 = new MenuListFragment();
                Bundle data3 = new Bundle();
                // For the menu tabs the LIST value equals the tab position, so position 2 sends
                // LIST 2.
                data3.putInt("LIST", 1);
                myFragment3.setArguments(data3);
                fragment = myFragment3;
                break;
            case 2:
            	MenuListFragment myFragment4 = new MenuListFragment();
                Bundle data4 = new Bundle();
                data4.putInt("LIST", 2);
                myFragment4.setArguments(data4);
                fragment=myFragment4;
                break;
            case 3:
            	MenuListFragment myFragment5 = new MenuListFragment();
                Bundle data5 = new Bundle();
                data5.putInt("LIST", 3);
                myFragment5.setArguments(data5);
                fragment=myFragment5;
                break;
        }
        // Null for any position outside 0..3.
        return fragment;
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
