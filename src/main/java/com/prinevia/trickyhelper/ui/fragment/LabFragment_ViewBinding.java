/*
 * Connects LabFragment's three view fields to the views with the matching ids in source, and
 * unbind later sets them back to null.
 */
package com.prinevia.trickyhelper.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.LabTabBar;
import com.viewpagerindicator.AdaptiveWidthPageIndicator;

import butterknife.internal.Utils;

public class LabFragment_ViewBinding implements Unbinder {
  private LabFragment target;

  public LabFragment_ViewBinding(LabFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here, in the
    // constructor.
    target.labTabBar = Utils.findRequiredViewAsType(source, R.id.tabbar_lab, "field 'labTabBar'", LabTabBar.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator_lab, "field 'pageIndicator'", AdaptiveWidthPageIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_lab, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LabFragment target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labTabBar = null;
    target.pageIndicator = null;
    target.viewPager = null;
  }
}
