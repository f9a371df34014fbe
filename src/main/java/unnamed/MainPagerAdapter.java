/*
 * Three-tab pager for the main, lab and user fragments, with normal and selected icon ids for each
 * tab. The tab count is the size of the icon list, which also sizes tabFragments. getItem creates
 * a new fragment and stores it, so the base class's setPrimaryItem can mark its visibility.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.fragment.LabFragment;
import com.prinevia.trickyhelper.ui.fragment.MainFragment;
import com.prinevia.trickyhelper.ui.fragment.UserFragment;

import java.util.Arrays;
import java.util.List;

public class MainPagerAdapter extends BaseTabPagerAdapter {

    private final List<Integer> normalIcons = Arrays.asList(R.mipmap.ic_tab_main,
            R.mipmap.ic_tab_lab,
            R.mipmap.ic_tab_user);

    private final List<Integer> selectedIcons = Arrays.asList(R.mipmap.ic_tab_main_select,
            R.mipmap.ic_tab_lab_select,
            R.mipmap.ic_tab_user_select);

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // normalIcons is already set here, because field initialisers run after super(fm) and
        // before this line.
        tabFragments = new Fragment[getCount()];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                // FragmentPagerAdapter calls getItem only when its manager has no fragment for the
                // position, and the new instance is recorded for the visibility marking.
                fragment = tabFragments[0] = new MainFragment();
                break;
            case 1:
                fragment = tabFragments[1] = new LabFragment();
                break;
            case 2:
                fragment = tabFragments[2] = new UserFragment();
                break;
            default:
                // Any position outside 0 to 2 throws.
                throw new IllegalArgumentException("position");
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return normalIcons.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public int getTabIcon(int index, boolean isSelect) {
        // The index must be 0 to 2, matching the tab positions.
        return isSelect ? selectedIcons.get(index) : normalIcons.get(index);
    }
}
