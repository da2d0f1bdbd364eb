/*
 * Supplies the seven tabs of an upload-browsing pager, each backed by a new UploadListFragment.
 * Each tab gets a fixed label run through TextFixer.Tashih and an argument Bundle whose "TYPE"
 * value picks what the list shows. Tab order and TYPE codes do not line up, so the mapping lives
 * only in the two switch statements, which must be kept in step with each other and with
 * PAGE_COUNT.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Up extends FragmentPagerAdapter {
    /**
     * Bounds the positions the pager asks for to 0..6, which the two switches below cover case by
     * case.
     */
    final int PAGE_COUNT =7;
    /**
     * Shared static slot that each construction overwrites, so it holds the FragmentManager of the
     * most recently built adapter.
     */
    public static  FragmentManager F;
    public F2Up(FragmentManager fm) {
        super(fm);
        F=fm;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = "";
        // A position outside 0..6 matches no case and yields an empty title rather than an
        // exception.
        switch (position) {
            case 0:
                tabTitle = TextFixer.Tashih("آخرین ارسالی ها");
                break;
            case 1:
                tabTitle = TextFixer.Tashih("موزیک");
                break;
            case 2:
                tabTitle = TextFixer.Tashih("کلیپ");
                break;
            case 3:
                tabTitle = TextFixer.Tashih("عکس");
                break;
            case 4:
                tabTitle = TextFixer.Tashih("برنامه و بازی");
                break;
            case 5:
                tabTitle = TextFixer.Tashih("فایل های دیگر");
                break;
            case 6:
                tabTitle = TextFixer.Tashih("فایل  های من !");
                break;
        }
        return tabTitle;
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Tab position is translated into a list TYPE code, for example position 1 sends TYPE 4
        // and position 4 sends TYPE 1, so reordering tabs means moving the whole case block.
        // FragmentPagerAdapter calls this only when it has no fragment for the position, so the
        // arguments are fixed when the fragment is first made.
        switch (position) {
            case 0:
                UploadListFragment myFragment1 = new UploadListFragment();
                Bundle data1 = new Bundle();
                data1.putInt("TYPE", 0);
                myFragment1.setArguments(data1);
                fragment=myFragment1;
                break;
            case 1:
                UploadListFragment myFragment2 = new UploadListFragment();
                Bundle data2 = new Bundle();
                data2.putInt("TYPE", 4);
                myFragment2.setArguments(data2);
                fragment=myFragment2;
                break;
            case 2:
                UploadListFragment myFragment3 = new UploadListFragment();
                Bundle data3 = new Bundle();
                data3.putInt("TYPE", 3);
                myFragment3.setArguments(data3);
                fragment=myFragment3;
                break;
            case 3:
                UploadListFragment myFragment4 = new UploadListFragment();
                Bundle data4 = new Bundle();
                data4.putInt("TYPE", 5);
                myFragment4.setArguments(data4);
                fragment=myFragment4;
                break;
            case 4:
                UploadListFragment myFragment5 = new UploadListFragment();
                Bundle data5 = new Bundle();
                data5.putInt("TYPE", 1);
                myFragment5.setArguments(data5);
                fragment=myFragment5;
                break;
            case 5:
                UploadListFragment myFragment6 = new UploadListFragment();
                Bundle data6 = new Bundle();
                // Position 5 is the one tab whose code lies outside the 0..5 range used by the
                // other tabs.
                data6.putInt("TYPE", 20);
                myFragment6.setArguments(data6);
                fragment=myFragment6;
                break;
            case 6:
                UploadListFragment myFragment7 = new UploadListFragment();
                Bundle data7 = new Bundle();
                data7.putInt("TYPE", 0);
                // The last tab reuses TYPE 0 from the first tab; the extra "MY" flag is the only
                // thing that sets the two apart.
                data7.putInt("MY", 1);
                myFragment7.setArguments(data7);
                fragment = myFragment7;
                break;
        }
        // Null for any position with no matching case; getCount keeps the pager from asking for
        // one.
        return fragment;
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
