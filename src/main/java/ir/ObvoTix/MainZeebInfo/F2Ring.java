/*
 * Supplies five ringtone tabs. Each RingtoneListFragment gets an integer TYPE equal to its
 * position, and getPageTitle returns the matching label. The static SEARCH string goes only to
 * page 0 when it is created. The static F holds the FragmentManager passed to the most recently
 * constructed adapter.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Ring extends FragmentPagerAdapter {
    /**
     * Must match the five cases in both switches.
     */
    final int PAGE_COUNT = 5;
    public static FragmentManager F;

    /**
     * Shared by all instances. Consulted only while creating page 0.
     */
    public static String SEARCH = "";

    public F2Ring(FragmentManager fm) {
        super(fm);
        F = fm;
    }

    /**
     * TYPE equals position, from 0 to 4. Any other position returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new RingtoneListFragment();
                Bundle b = new Bundle();
                b.putInt("TYPE", 0);
                // Adds SEARCH only when it is non-empty, so the fragment otherwise finds no such
                // key. A null value throws here.
                if (!SEARCH.equals(""))
                    b.putString("SEARCH", SEARCH);
                fragment.setArguments(b);
                break;
            case 1:
                fragment = new RingtoneListFragment();
                b = new Bundle();
                b.putInt("TYPE", 1);
                fragment.setArguments(b);
                break;
            case 2:
                fragment = new RingtoneListFragment();
                b = new Bundle();
                b.putInt("TYPE", 2);
                fragment.setArguments(b);
                break;
            case 3:
                fragment = new RingtoneListFragment();
                b = new Bundle();
                b.putInt("TYPE", 3);
                fragment.setArguments(b);
                break;
            case 4:
                fragment = new RingtoneListFragment();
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
     * Case order must match getItem. An unmatched position returns an empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String Title = "";
        switch (position) {
            case 0:
                Title = TextFixer.Tashih("\u0622\u062e\u0631\u06cc\u0646 \u0647\u0627");
                break;
            case 1:
                Title = TextFixer.Tashih("\u0632\u0646\u06af \u0647\u0627\u06cc \u0645\u0648\u0628\u0627\u06cc\u0644");
                break;
            case 2:
                Title = TextFixer.Tashih("\u0632\u0646\u06af \u0647\u0627\u06cc \u0645\u0648\u0628\u0627\u06cc\u0644 \u0635\u0627\u0645\u062a");
                break;
            case 3:
                Title = TextFixer.Tashih("\u0632\u0646\u06af \u0627\u0633 \u0627\u0645 \u0627\u0633");
                break;
            case 4:
                Title = TextFixer.Tashih("\u0622\u0644\u0627\u0631\u0645 \u0635\u0628\u062d \u06af\u0627\u0647\u06cc");
                break;
        }

        return Title;
    }
}
