/*
 * Hosts the main screen: a NoSwipeViewPager whose pages come from MainPagerAdapter, driven by a
 * TabLayout whose tabs show only icons. bindTabs links the pager and the tabs and puts an
 * ImageView into each tab. It then swaps each icon between its selected and unselected form as the
 * selection moves. When this is the task's root screen, onBackPressed needs two back presses
 * within two seconds before it leaves.
 */
package com.prinevia.trickyhelper.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.NoSwipeViewPager;

import unnamed.ViewUtils;
import unnamed.MainPagerAdapter;
import unnamed.ToastUtils;

public class HomeActivity extends AppCompatActivity {

    @BindView(R.id.viewpager_home)
    NoSwipeViewPager viewPager;
    @BindView(R.id.tablayout_home)
    TabLayout tabLayout;

    private MainPagerAdapter homeTabPagerAdapter;
    private static final int DOUBLE_CLICK_DELAY_MILLIS = 2000;
    /**
     * Static, so the last back-press time outlives any single instance of the activity; starting
     * at 0 means the first press always shows the hint.
     */
    private static long lastTapTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        bindTabs();
    }

    private void bindTabs() {
        homeTabPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(homeTabPagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom icon views must be
        // set after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                ImageView imageView = (ImageView) ViewUtils.inflate(tabLayout, R.layout.view_home_tab_item);
                // Only the first tab gets its selected icon, which matches the pager's starting
                // page.
                imageView.setImageResource(homeTabPagerAdapter.getTabIcon(tab.getPosition(), i == 0));
                tab.setCustomView(imageView);
            }
        }
        // Removes the listener that setupWithViewPager added, so the listener below must move the
        // pager itself.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Filled by onTabUnselected, which TabLayout calls for the old tab before it calls
            // onTabSelected for the new one.
            TabLayout.Tab lastTab;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (lastTab != null && lastTab != tab) {
                    setTabIcon(lastTab, false);
                }
                setTabIcon(tab, true);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                lastTab = tab;
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabSelected(tab);
            }

            private void setTabIcon(TabLayout.Tab tab, boolean isSelected) {
                ImageView imageView = (ImageView) tab.getCustomView();
                if (imageView != null)
                    imageView.setImageResource(homeTabPagerAdapter.getTabIcon(tab.getPosition(), isSelected));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            long timeDiff = System.currentTimeMillis() - lastTapTime;
            lastTapTime = System.currentTimeMillis();
            // Example: presses at 10000 ms and 11500 ms give a difference of 1500, so the second
            // press finishes the activity. A gap of 2500 shows the hint again and restarts the
            // window.
            if (timeDiff <= DOUBLE_CLICK_DELAY_MILLIS) {
                finish();
                return;
            } else {
                ToastUtils.showShort("再按一次退出应用");
                return;
            }
        }
        finish();
    }
}
