/*
 * Supplies the seven tabs of a film-browsing pager, each a new FilmListFragment told what to list
 * through a "TYPE" argument, with a label from TextFixer.Tashih. The static SEARCH string lets
 * other code attach a search term, but only the first tab reads it, and only when the pager
 * creates that tab's fragment. Titles and fragments are chosen by matching switches, so adding a
 * tab means editing both switches and PAGE_COUNT together.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2VID extends FragmentPagerAdapter {
    /**
     * Fixes the tab count; positions 0..6 each have a case in both switches.
     */
    final int PAGE_COUNT =7;
    /**
     * Overwritten by every construction, so it refers to the FragmentManager of the latest
     * adapter.
     */
    public static  FragmentManager F;
   /**
    * Empty means no search; any other value is handed to the first tab as its "SEARCH" argument.
    */
   public static String SEARCH="";
    public F2VID(FragmentManager fm) {
        super(fm);
        F=fm;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = "";
        // Unmatched positions fall through every case and return an empty title.
        switch (position) {
            case 0:
            	tabTitle = TextFixer.Tashih("آخرین ها");
                break;
            case 1:
                tabTitle = TextFixer.Tashih("ایرانی");
                break;
            case 2:
                tabTitle = TextFixer.Tashih("دوبله ها");
                break;
            case 3:
                tabTitle = TextFixer.Tashih("خارجی");
                break;
            case 4:
            	tabTitle = TextFixer.Tashih("سریال");
                break;
            case 5:
            	tabTitle = TextFixer.Tashih("انیمیشن");
                break;
            case 6:
            	tabTitle = TextFixer.Tashih("ایرانی قدیمی");
            break;
        }
        return tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Codes are not in tab order: positions 0..6 send TYPE 0, 1, 4, 2, 3, 5, 6, so position 2
        // asks for TYPE 4 and position 3 for TYPE 2.
        switch (position) {
            case 0:
            	FilmListFragment myFragment1 = new FilmListFragment();
                Bundle data1 = new Bundle();
                data1.putInt("TYPE", 0);
                // SEARCH is read only here, at creation time, so a first-tab fragment the pager
                // already holds keeps the arguments it was built with even after SEARCH changes.
                if(!SEARCH.equals(""))
                    data1.putString("SEARCH",SEARCH);
                myFragment1.setArguments(data1);
                fragment=myFragment1;
                break;
            case 1:
            	FilmListFragment myFragment2 = new FilmListFragment();
                Bundle data2 = new Bundle();
                data2.putInt("TYPE", 1);
                myFragment2.setArguments(data2);
                fragment=myFragment2;
                break;
            case 2:
            	FilmListFragment myFragment3 = new FilmListFragment();
                Bundle data3 = new Bundle();
                data3.putInt("TYPE", 4);
                myFragment3.setArguments(data3);
                fragment=myFragment3;
                break;
            case 3:
            	FilmListFragment myFragment4 = new FilmListFragment();
                Bundle data4 = new Bundle();
                data4.putInt("TYPE", 2);
                myFragment4.setArguments(data4);
                fragment=myFragment4;
                break;
            case 4:
            	FilmListFragment myFragment5 = new FilmListFragment();
                Bundle data5 = new Bundle();
                data5.putInt("TYPE", 3);
                myFragment5.setArguments(data5);
                fragment=myFragment5;
                break;
            case 5:
            	FilmListFragment myFragment6 = new FilmListFragment();
                Bundle data6 = new Bundle();
                data6.putInt("TYPE", 5);
                myFragment6.setArguments(data6);
                fragment=myFragment6;
                break;
            case 6:
                FilmListFragment myFragment7 = new FilmListFragment();
                Bundle data7 = new Bundle();
                data7.putInt("TYPE", 6);
                myFragment7.setArguments(data7);
                fragment=myFragment7;
            break;
        }
        // Stays null when the position matches no case.
        return fragment;
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
