/*
 * Supplies a pager with two fixed tabs, each a WebFragment whose URL argument is MM.URL(0)
 * followed by a page path, with titles at matching positions. The constructor also stores the
 * FragmentManager in the static field F.
 */
package ir.ObvoTix.MainZeebInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class F2Am extends FragmentPagerAdapter
{
    /**
     * Must match the cases in getItem and getPageTitle; any position beyond them gets null from
     * getItem and an empty title.
     */
    final int PAGE_COUNT = 2;
    public static FragmentManager F;
    public F2Am(FragmentManager fm) 
    {
        super(fm);
        F=fm;
    }

    @Override
    public Fragment getItem(int position)
    {
            WebFragment myFragment2;
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already held, so each call builds a new fragment.
            switch (position)
            {
                case 0:
                    myFragment2=new WebFragment();
                    Bundle data0=new Bundle();
                    data0.putString("URL", MM.URL(0)+"MProject/StateServer.aspx");
                    myFragment2.setArguments(data0);
                    return  myFragment2;

                case 1:
                    myFragment2=new WebFragment();
                    Bundle data2=new Bundle();
                    data2.putString("URL", MM.URL(0)+"MProject/NewsExampleCo.aspx");
                    myFragment2.setArguments(data2);
                    return  myFragment2;

                default:
                    return null;
            }
      
    }

    @Override
    public int getCount()
    {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String title = "";
        switch (position)
        {
            case 0:
                title = TextFixer.Tashih("آمار");
                break;
            case 1:
                title = TextFixer.Tashih("اخبار شرکت نمونه");
                break;
        }
        return title;
    }
}
