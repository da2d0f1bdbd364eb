/*
 * Supplies five tabs of P19 pages, each given a TYPE equal to its position, with matching labels
 * from getPageTitle. Only page 0 receives the static SEARCH string, read when that page is first
 * created. The static F is replaced by each constructor call.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Rom extends FragmentPagerAdapter {
    /**
     * Must match the five cases in both switches.
     */
    final int PAGE_COUNT = 5;
    public static FragmentManager F;

    /**
     * Shared across instances. A change made after page 0 exists does not reach that page through
     * this adapter.
     */
    public static String SEARCH = "";

    public F2Rom(FragmentManager fm) {
        super(fm);
        F = fm;
    }

    /**
     * TYPE equals position, 0 to 4. Positions outside that range return null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new P19();
                Bundle b = new Bundle();
                b.putInt("TYPE", 0);
                // The key is omitted for an empty string. Null throws on equals.
                if (!SEARCH.equals(""))
                    b.putString("SEARCH", SEARCH);
                fragment.setArguments(b);
                break;
            case 1:
                fragment = new P19();
                b = new Bundle();
                b.putInt("TYPE", 1);
                fragment.setArguments(b);
                break;
            case 2:
                fragment = new P19();
                b = new Bundle();
                b.putInt("TYPE", 2);
                fragment.setArguments(b);
                break;
            case 3:
                fragment = new P19();
                b = new Bundle();
                b.putInt("TYPE", 3);
                fragment.setArguments(b);
                break;
            case 4:
                fragment = new P19();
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
     * Keep this order aligned with getItem. Unmatched positions give an empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String Title = "";
        switch (position) {
            case 0:
                Title = TextFixer.Tashih("\u0622\u062e\u0631\u06cc\u0646 \u0647\u0627");
                break;
            case 1:
                Title = TextFixer.Tashih("\u0631\u0645\u0627\u0646 \u0639\u0627\u0634\u0642\u0627\u0646\u0647");
                break;
            case 2:
                Title = TextFixer.Tashih("\u0631\u0645\u0627\u0646 \u062f\u0631\u0627\u0645");
                break;
            case 3:
                Title = TextFixer.Tashih("\u0631\u0645\u0627\u0646 \u0627\u06a9\u0634\u0646");
                break;
            case 4:
                Title = TextFixer.Tashih("\u0631\u0645\u0627\u0646 \u062a\u0627\u0631\u06cc\u062e\u06cc");
                break;
        }

        return Title;
    }
}
