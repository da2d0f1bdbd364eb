/*
 * Builds the tabs of a view pager. Each of eight positions gets a VideoListFragment whose argument
 * Bundle carries an integer TYPE, and getPageTitle supplies the matching tab label. The static
 * SEARCH string is read only when page 0 is created. The static F keeps the FragmentManager of
 * whichever adapter was constructed last.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Cl extends FragmentPagerAdapter {
    /**
     * Must equal the number of cases in both switches. A larger value would make the pager ask for
     * positions that yield a null fragment and an empty title.
     */
    final int PAGE_COUNT = 8;
    /**
     * Static, so all instances share it and each constructor call overwrites it.
     */
    public static FragmentManager F;

    /**
     * Reaches only the position 0 fragment, and only at the moment it is created.
     * FragmentPagerAdapter reuses fragments it already holds, so a later change does not reach an
     * existing page through this adapter.
     */
    public static String SEARCH = "";


    public F2Cl(FragmentManager fm) {
        super(fm);
        F = fm;
    }

    /**
     * TYPE equals the position for 0 through 4, but the last three are reordered: position 5 sends
     * TYPE 7, 6 sends TYPE 5 and 7 sends TYPE 6. Any other position falls through and returns
     * null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new VideoListFragment();
                // b is scoped to the whole switch, so later cases reuse the name. Each case
                // assigns a fresh Bundle, so arguments never carry over between pages.
                Bundle b = new Bundle();
                b.putInt("TYPE", 0);
                // An empty SEARCH adds no key, so the fragment sees the key absent rather than
                // empty. A null SEARCH would make equals throw here.
                if (!SEARCH.equals(""))
                    b.putString("SEARCH", SEARCH);
                fragment.setArguments(b);
                break;
            case 1:
                fragment = new VideoListFragment();
                b = new Bundle();
                b.putInt("TYPE", 1);
                fragment.setArguments(b);
                break;
            case 2:
                fragment = new VideoListFragment();
                b = new Bundle();
                b.putInt("TYPE", 2);
                fragment.setArguments(b);
                break;
            case 3:
                fragment = new VideoListFragment();
                b = new Bundle();
                b.putInt("TYPE", 3);
                fragment.setArguments(b);
                break;
            case 4:
                fragment = new VideoListFragment();
                b = new Bundle();
                b.putInt("TYPE", 4);
                fragment.setArguments(b);
                break;
            case 5:
                fragment = new VideoListFragment();
                b = new Bundle();
                b.putInt("TYPE", 7);
                fragment.setArguments(b);
                break;
            case 6:
                fragment = new VideoListFragment();
                b = new Bundle();
                b.putInt("TYPE", 5);
                fragment.setArguments(b);
                break;
            case 7:
                fragment = new VideoListFragment();
                b = new Bundle();
                b.putInt("TYPE", 6);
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
     * Case order must match getItem, so tab 5 labels the TYPE 7 list. Positions with no case get
     * an empty string.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String Title = "";
        switch (position) {
            case 0:
                Title = TextFixer.Tashih("\u0622\u062e\u0631\u06cc\u0646 \u0647\u0627");
                break;
            case 1:
                Title = TextFixer.Tashih("\u062e\u0646\u062f\u0647 \u062f\u0627\u0631");
                break;
            case 2:
                Title = TextFixer.Tashih("\u0627\u0646\u06cc\u0645\u06cc\u0634\u0646");
                break;
            case 3:
                Title = TextFixer.Tashih("\u062d\u0648\u0627\u062f\u062b");
                break;
            case 4:
                Title = TextFixer.Tashih("\u0639\u0644\u0645\u06cc \u067e\u0632\u0634\u06a9\u06cc");
                break;
            case 5:
                Title = TextFixer.Tashih("\u0622\u0645\u0648\u0632\u0634\u06cc");
                break;
            case 6:
                Title = TextFixer.Tashih("\u0645\u0633\u062a\u0646\u062f");
                break;
            case 7:
                Title = TextFixer.Tashih("\u06af\u0648\u0646\u0627\u06af\u0648\u0646");
                break;
        }

        return Title;
    }
}
