/*
 * Builds three message tabs. Each MessageListFragment gets a TYPE plus a CODE taken from the value
 * given to the constructor, and getPageTitle labels them in the same order. The static F holds the
 * FragmentManager of the last adapter built.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2SM extends FragmentPagerAdapter {
    /**
     * Must match the three cases in each switch.
     */
    final int PAGE_COUNT = 3;
    public static FragmentManager F;

    /**
     * Per instance, unlike F, and fixed at construction. All three pages receive the same value.
     */
    int CodePart = 0;

    public F2SM(FragmentManager fm, int CodePart) {
        super(fm);
        F = fm;
        this.CodePart = CodePart;
    }

    /**
     * TYPE does not follow position order: position 1 sends TYPE 2 and position 2 sends TYPE 1.
     * Any other position returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new MessageListFragment();
                Bundle b = new Bundle();
                b.putInt("TYPE", 0);
                b.putInt("CODE", CodePart);
                fragment.setArguments(b);
                break;
            case 1:
                fragment = new MessageListFragment();
                b = new Bundle();
                b.putInt("TYPE", 2);
                b.putInt("CODE", CodePart);
                fragment.setArguments(b);
                break;
            case 2:
                fragment = new MessageListFragment();
                b = new Bundle();
                b.putInt("TYPE", 1);
                b.putInt("CODE", CodePart);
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
     * Titles follow position order, so title 1 labels the TYPE 2 page. Positions with no case get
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
                Title = TextFixer.Tashih("\u067e\u06cc\u0627\u0645\u06a9 \u0647\u0627\u06cc \u0645\u0646");
                break;
            case 2:
                Title = TextFixer.Tashih("\u0645\u0648\u0631\u062f \u0639\u0644\u0627\u0642\u0647 \u0647\u0627");
                break;
        }

        return Title;
    }
}
