/*
 * Draws a row of equal-width text tabs inside a FrameLayout and tracks which one is selected.
 * initTabs, run from the constructor, builds tabCount TextViews from the preset titles, colours
 * and size, tags each with its index, and selects tab 0. A tap reads that tag and, if a ViewPager
 * is attached, moves the pager, whose page listener then updates the selection; with no pager it
 * selects the tab directly. Both paths report to the TabSelectedListener, with clicked true for
 * taps and false for page changes, so a tap that changes the page reports twice.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevia.trickyhelper.R;

import unnamed.ResUtils;

public class LabTabBar extends FrameLayout implements View.OnClickListener {
    private Context context;
    /**
     * Indexed by tab position; filled once in initTabs and never resized.
     */
    private TextView[] tabViews;

    public TabSelectedListener getTabSelectedListener() {
        return tabSelectedListener;
    }

    /**
     * Must not exceed tabTitles' length, since initTabs reads tabTitles[i] for every index below
     * it.
     */
    private int tabCount = 2;
    private String[] tabTitles = new String[]{"答题平台", "答题时刻表"};
    private int tabBackgroundRes = R.color.colorWhite;
    /**
     * These are resolved through ResUtils when the instance is created, before the constructor
     * body calls initTabs.
     */
    private ColorStateList tabTextColor = ResUtils.getColorStateList(R.drawable.selector_lab_tab_text);
    private float tabTextSize = ResUtils.getDimen(R.dimen.text_tab);
    private ViewPager viewPager;
    /**
     * Index of the selected tab; setCurrentTab uses it to clear the previous selection.
     */
    private int currentTab = 0;
    private TabSelectedListener tabSelectedListener;

    public LabTabBar(Context context) {
        this(context, null);
    }

    public LabTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTabs();
    }

    private void initTabs() {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(layout);

        tabViews = new TextView[tabCount];
        for (int i = 0; i < tabCount; i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(tabBackgroundRes);
            // The size is applied as raw pixels (COMPLEX_UNIT_PX), not as sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            if (tabTextColor != null) {
                textView.setTextColor(tabTextColor);
            }
            String tabTitle = tabTitles[i];
            // An empty or null title falls back to the index, so the second tab would read "1".
            if (TextUtils.isEmpty(tabTitle)) {
                textView.setText(String.valueOf(i));
            } else {
                textView.setText(tabTitle);
            }
            // The tab index is read back in onClick
            textView.setTag(i);
            textView.setOnClickListener(this);
            layout.addView(textView);
            tabViews[i] = textView;
        }

        // Selects tab 0 at start; currentTab is also 0, so setCurrentTab clears and then sets the
        // same view.
        setCurrentTab(currentTab);
    }

    /**
     * Deselects the old tab, selects the new one and records it. The position must lie from 0 to
     * tabCount - 1, or the array access throws. The listener is not called here.
     */
    public void setCurrentTab(int position) {
        tabViews[currentTab].setSelected(false);
        tabViews[position].setSelected(true);
        currentTab = position;
    }

    /**
     * Each call adds another page listener to the given pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(false, position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag set in initTabs is an Integer and is unboxed here.
        int position = (int) v.getTag();
        if (viewPager != null) {
            // With a pager attached, the selection follows from onPageSelected instead of being
            // set here.
            viewPager.setCurrentItem(position);
        } else {
            setCurrentTab(position);
        }
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(true, position);
        }
    }

    /**
     * Returns null for a position at or beyond the tab count.
     */
    public View getTabView(int position) {
        if (tabViews.length > position && tabViews[position] != null) {
            return tabViews[position];
        }
        return null;
    }

    public static interface TabSelectedListener {
        void onTabSelected(boolean clicked, int position);
    }
}
