/*
 * Creates nine pager pages, each a P16 given a TYPE argument, and returns tab labels in the same
 * order from getPageTitle. The static SEARCH string reaches only the first page, and only when
 * that page is created. The static F is overwritten by each new adapter with its FragmentManager,
 * so it holds the most recent one.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Pi extends FragmentPagerAdapter {
    /**
     * Must equal the nine cases in each switch. A mismatch gives null fragments or empty titles.
     */
    final int PAGE_COUNT = 9;
    public static FragmentManager F;

    /**
     * Shared across instances. Read by getItem for position 0 only.
     */
    public static String SEARCH = "";

    public F2Pi(FragmentManager fm) {
        super(fm);
        F = fm;
    }

    /**
     * Position and TYPE do not line up in order. Positions 0 and 1 send 0 and 1, 2 and 3 send 7
     * and 8, 4 and 5 send 2 and 3, 6 sends 9, and 7 and 8 send 4 and 5. For example, the third
     * tab, position 2, carries TYPE 7. Other positions return null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new P16();
                // Declared here but scoped to the whole switch. Later cases assign a new Bundle
                // before use, so no page shares another's arguments.
                Bundle b = new Bundle();
                b.putInt("TYPE", 0);
                // The SEARCH key is included only for a non-empty string. Null would throw on
                // equals.
                if (!SEARCH.equals(""))
                    b.putString("SEARCH", SEARCH);
                fragment.setArguments(b);
                break;
            case 1:
                fragment = new P16();
                b = new Bundle();
                b.putInt("TYPE", 1);
                fragment.setArguments(b);
                break;
            case 2:
                fragment = new P16();
                b = new Bundle();
                b.putInt("TYPE", 7);
                fragment.setArguments(b);
                break;
            case 3:
                fragment = new P16();
                b = new Bundle();
                b.putInt("TYPE", 8);
                fragment.setArguments(b);
                break;
            case 4:
                fragment = new P16();
                b = new Bundle();
                b.putInt("TYPE", 2);
                fragment.setArguments(b);
                break;
            case 5:
                fragment = new P16();
                b = new Bundle();
                b.putInt("TYPE", 3);
                fragment.setArguments(b);
                break;
            case 6:
                fragment = new P16();
                b = new Bundle();
                b.putInt("TYPE", 9);
                fragment.setArguments(b);
                break;
            case 7:
                fragment = new P16();
                b = new Bundle();
                b.putInt("TYPE", 4);
                fragment.setArguments(b);
                break;
            case 8:
                fragment = new P16();
                b = new Bundle();
                b.putInt("TYPE", 5);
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
     * Labels follow the position order, not the TYPE order, so title 2 names the TYPE 7 page. Each
     * escaped literal goes through TextFixer.Tashih. Unmatched positions give an empty string.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String Title = "";
        switch (position) {
            case 0:
                Title = TextFixer.Tashih("\u0622\u062e\u0631\u06cc\u0646 \u0647\u0627");
                break;
            case 1:
                Title = TextFixer.Tashih("\u0686\u0647\u0631\u0647 \u0647\u0627\u06cc \u0645\u062d\u0628\u0648\u0628");
                break;
            case 2:
                Title = TextFixer.Tashih("\u0645\u064f\u062f");
                break;
            case 3:
                Title = TextFixer.Tashih("\u0645\u06cc\u06a9\u0627\u067e");
                break;
            case 4:
                Title = TextFixer.Tashih("\u0639\u0627\u0634\u0642\u0627\u0646\u0647 \u0647\u0627");
                break;
            case 5:
                Title = TextFixer.Tashih("\u0645\u06a9\u0627\u0646 \u0647\u0627\u06cc \u062f\u06cc\u062f\u0646\u06cc");
                break;
            case 6:
                Title = TextFixer.Tashih("\u062f\u06a9\u0648\u0631\u0627\u0633\u06cc\u0648\u0646 \u0648 \u0686\u06cc\u062f\u0645\u0627\u0646");
                break;
            case 7:
                Title = TextFixer.Tashih("\u0627\u0628\u0632\u0627\u0631 \u062f\u06cc\u062f\u0646\u06cc");
                break;
            case 8:
                Title = TextFixer.Tashih("\u06af\u0648\u0646\u0627\u06af\u0648\u0646");
                break;

        }

        return Title;
    }
}
