/*
 * Binds HomeActivity's pager and tab layout fields to the views with those ids, failing if either
 * is missing, and clears them again in unbind. A second unbind throws IllegalStateException
 * because target is already null.
 */
package com.prinevia.trickyhelper.ui;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.NoSwipeViewPager;

import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind to mark the bindings as cleared.
     */
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_home, "field 'viewPager'", NoSwipeViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_home, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.tabLayout = null;
    }
}
