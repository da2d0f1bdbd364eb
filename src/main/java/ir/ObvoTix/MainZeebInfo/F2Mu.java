/*
 * Builds seven music tabs, each a MusicListFragment whose Bundle holds a TYPE and, for two tabs,
 * an extra ALBUM or VIDEO flag. getPageTitle labels the tabs in the same order. The static SEARCH
 * is passed only to page 0 when that page is created. The static F holds the FragmentManager of
 * the last adapter built.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Mu extends FragmentPagerAdapter {
    /**
     * Must match the seven cases in getItem and getPageTitle.
     */
    final int PAGE_COUNT = 7;
    public static FragmentManager F;

    /**
     * Shared by all instances. Read only when page 0 is first created, so changing it later does
     * not alter a page the adapter already holds.
     */
    public static String SEARCH = "";

    public F2Mu(FragmentManager fm) {
        super(fm);
        F = fm;
    }

    /**
     * Positions 0 to 3 send TYPE equal to the position and position 6 sends TYPE 4. Positions 4
     * and 5 reuse TYPE 0 and differ from page 0 only by an ALBUM=1 or VIDEO=1 key. An unmatched
     * position returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new MusicListFragment();
                Bundle b = new Bundle();
                b.putInt("TYPE", 0);
                // SEARCH is added only when non-empty, so the key is otherwise absent. A null
                // value would throw on equals.
                if (!SEARCH.equals(""))
                    b.putString("SEARCH", SEARCH);
                fragment.setArguments(b);
                break;
            case 1:
                fragment = new MusicListFragment();
                b = new Bundle();
                b.putInt("TYPE", 1);
                fragment.setArguments(b);
                break;
            case 2:
                fragment = new MusicListFragment();
                b = new Bundle();
                b.putInt("TYPE", 2);
                fragment.setArguments(b);
                break;
            case 3:
                fragment = new MusicListFragment();
                b = new Bundle();
                b.putInt("TYPE", 3);
                fragment.setArguments(b);
                break;
            case 4:
                fragment = new MusicListFragment();
                b = new Bundle();
                b.putInt("TYPE", 0);
                // Paired with TYPE 0, this key is all that separates this page from page 0, apart
                // from the missing SEARCH.
                b.putInt("ALBUM", 1);
                fragment.setArguments(b);
                break;
            case 5:
                fragment = new MusicListFragment();
                b = new Bundle();
                b.putInt("TYPE", 0);
                b.putInt("VIDEO", 1);
                fragment.setArguments(b);
                break;
            case 6:
                fragment = new MusicListFragment();
                b = new Bundle();
                b.putInt("TYPE", 4);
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
     * Each label is an escaped literal passed through TextFixer.Tashih. Case order must stay
     * aligned with getItem.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String Title = "";
        switch (position) {
            case 0:
                Title = TextFixer.Tashih("\u0622\u062e\u0631\u06cc\u0646 \u0647\u0627");
                break;
            case 1:
                Title = TextFixer.Tashih("\u067e\u0627\u067e");
                break;
            case 2:
                Title = TextFixer.Tashih("\u0631\u067e");
                break;
            case 3:
                Title = TextFixer.Tashih("\u062e\u0627\u0631\u062c\u06cc");
                break;
            case 4:
                Title = TextFixer.Tashih("\u0622\u0644\u0628\u0648\u0645");
                break;
            case 5:
                Title = TextFixer.Tashih("\u0645\u0648\u0632\u06cc\u06a9 \u0648\u06cc\u062f\u0626\u0648");
                break;
            case 6:
                Title = TextFixer.Tashih("\u06a9\u0627\u0644\u06a9\u0634\u0646");
                break;
        }

        return Title;
    }


}
