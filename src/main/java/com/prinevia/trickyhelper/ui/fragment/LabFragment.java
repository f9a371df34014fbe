/*
 * Builds a two-page pager of child fragments and ties a tab bar and a page indicator to it.
 * initPages creates the pages, the adapter and the links, then selects page 0 on both widgets. The
 * indicator is given this fragment through setIndicatorWidthCallback, and a(int) answers it with
 * the measured text width of the matching tab.
 */
package com.prinevia.trickyhelper.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.fragment.lab.PlatformFragment;
import com.prinevia.trickyhelper.ui.fragment.lab.TimeTableFragment;
import com.prinevia.trickyhelper.ui.widget.LabTabBar;
import com.viewpagerindicator.AdaptiveWidthPageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseLazyFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.LogUtils;
import unnamed.ViewUtils;

public class LabFragment extends BaseLazyFragment implements AdaptiveWidthPageIndicator.a {

    @BindView(R.id.tabbar_lab)
    LabTabBar labTabBar;

    @BindView(R.id.page_indicator_lab)
    AdaptiveWidthPageIndicator pageIndicator;

    @BindView(R.id.viewpager_lab)
    ViewPager viewPager;

    /**
     * Holds the pages in pager order, index 0 first; the adapter is built over this same list.
     */
    private List<Fragment> tabFragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(this, inflater, R.layout.fragment_lab, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView has inflated the layout. initPages uses labTabBar,
        // pageIndicator and viewPager, so they must already be bound by then.
        initPages();
    }

    @Override
    public void markVisible() {
        super.markVisible();
        // Only adds a log line to the base visibility handling; markInvisible does the same.
        LogUtils.log("onVisible: LabFragment");
    }

    @Override
    public void markInvisible() {
        super.markInvisible();
        LogUtils.log("onInVisible: LabFragment");
    }

    private void initPages() {
        tabFragments = new ArrayList<>();

        PlatformFragment platformFragment = (PlatformFragment) PlatformFragment.instantiate(getContext(), PlatformFragment.class.getName());
        TimeTableFragment timeTableFragment = (TimeTableFragment) TimeTableFragment.instantiate(getContext(), TimeTableFragment.class.getName());
        tabFragments.add(platformFragment);
        tabFragments.add(timeTableFragment);

        // The child fragment manager makes the pages children of this fragment; the adapter is
        // also added as a page-change listener so it hears page switches.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), tabFragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        // With two pages, keeping one page on each side means both stay created while either is
        // shown.
        viewPager.setOffscreenPageLimit(1);

        labTabBar.setViewPager(viewPager);
        pageIndicator.setIndicatorWidthCallback(this);
        pageIndicator.setViewPager(viewPager);

        // Both widgets are set to 0 so the tab bar and the indicator start in step with the
        // pager's first page.
        labTabBar.setCurrentTab(0);
        pageIndicator.setCurrentItem(0);
    }

    /**
     * Falls back to 120 when the tab bar is unbound or has no tab view at index i.
     */
    @Override
    public int a(int i) {
        if (labTabBar == null || labTabBar.getTabView(i) == null) {
            return 120;
        }

        // Tab views must be TextViews, or this cast throws.
        return (int) ViewUtils.measureTextWidth((TextView) labTabBar.getTabView(i));
    }


}
