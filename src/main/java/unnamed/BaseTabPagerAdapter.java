/*
 * Pager adapter that, whenever the primary page changes, marks the previous tab fragment invisible
 * and the new one visible through LazyLoadable. Subclasses must fill tabFragments; a null array
 * makes setPrimaryItem throw.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public abstract class BaseTabPagerAdapter extends FragmentPagerAdapter {
    /**
     * -1 means no tab has been primary yet, so the first call has no old fragment to hide.
     */
    private int currentTabIndex = -1;

    protected Fragment[] tabFragments;

    public BaseTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The pager calls setPrimaryItem repeatedly for the same page; this return makes each
        // change mark fragments only once.
        if (position == currentTabIndex) return;

        if (tabFragments == null) {
            throw new IllegalArgumentException("set tabFragments in inherit class");
        }

        if (currentTabIndex >= 0) {
            final Fragment oldFragment = tabFragments[currentTabIndex];
            if (oldFragment instanceof LazyLoadable) {
                ((LazyLoadable) oldFragment).markInvisible();
            }
        }

        currentTabIndex = position;
        // If the subclass has not stored a fragment at this index yet, the slot is null,
        // instanceof fails and nothing is marked.
        final Fragment fragment = tabFragments[currentTabIndex];
        if (fragment instanceof LazyLoadable) {
            ((LazyLoadable) fragment).markVisible();
        }
    }
}
