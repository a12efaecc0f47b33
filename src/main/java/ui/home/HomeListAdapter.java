/*
 * A fragment pager adapter that reports a count of zero, so a ViewPager using it shows no pages
 * and has no position to ask getItem for.
 */
package ui.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 主页的分页适配器，目前没有页面。
 */
public class HomeListAdapter extends FragmentPagerAdapter {

    public HomeListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
