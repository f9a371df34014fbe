/*
 * State-saving pager adapter over a given list of fragments; it also listens to page changes and
 * records the selected position. The count is taken once, from the list size in the constructor,
 * so a null list gives 0 pages and later changes to the list do not change getCount.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragments;
    private List<String> titles;

    private int currentPosition;
    private int count;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;

        if (fragmentList != null) {
            count = fragmentList.size();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null instead of throwing for a null list or a position past its end.
        return fragments != null && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when no titles list is set; otherwise the title is looked up by position.
        if (titles == null) {
            return null;
        }
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updated only when this adapter is registered as the ViewPager's page-change listener.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
