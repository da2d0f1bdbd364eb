/*
 * Serves three pager pages. Each is a WebFragment given a URL argument made from MM.URL(0) plus a
 * fixed page path, and getPageTitle supplies a matching tab label. The static F keeps the
 * FragmentManager of the last adapter constructed.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Gh extends FragmentPagerAdapter {
    /**
     * Must match the three cases in getItem and getPageTitle.
     */
    final int PAGE_COUNT = 3;
    public static FragmentManager F;



    public F2Gh(FragmentManager fm) {
        super(fm);
        F = fm;
    }

    /**
     * Positions outside 0 to 2 match no case and return null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new WebFragment();
                Bundle b = new Bundle();
                // The path is appended with no separator, so any slash must come from the value
                // MM.URL(0) returns. The URL is fixed when the page is first created.
                b.putString("URL", MM.URL(0) + "MProject/HelpPages/Ghavanin.aspx");
                fragment.setArguments(b);
                break;
            case 1:
                fragment = new WebFragment();
                b = new Bundle();
                b.putString("URL", MM.URL(0) + "MProject/Arshad.aspx");
                fragment.setArguments(b);
                break;
            case 2:
                fragment = new WebFragment();
                b = new Bundle();
                b.putString("URL", MM.URL(0) + "MProject/Managers.aspx");
                fragment.setArguments(b);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Case order must match getItem: title 0 sits over the first path, and so on.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String Title = "";
        switch (position) {
            case 0:
                Title = TextFixer.Tashih("\u0642\u0648\u0627\u0646\u06cc\u0646 \u0632\u06cc\u0628 \u0627\u06cc\u0646\u0641\u0648");
                break;
            case 1:
                Title = TextFixer.Tashih("\u06a9\u0627\u0631\u0628\u0631\u0627\u0646 \u0627\u0631\u0634\u062f");
                break;
            case 2:
                Title = TextFixer.Tashih("\u0645\u062f\u06cc\u0631\u0627\u0646 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646");
                break;
        }

        return Title;
    }
}
