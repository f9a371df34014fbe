/*
 * Binding for ChoosePlatformDialog. It sets only the llayoutList container, which the dialog fills
 * with rows in onCreate, and clears it on unbind.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinevia.trickyhelper.R;

/**
 * Binds the container that the platform rows are added to.
 */
public class ChoosePlatformDialog_ViewBinding implements Unbinder {
  private ChoosePlatformDialog target;

  public ChoosePlatformDialog_ViewBinding(ChoosePlatformDialog target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a LinearLayout.
    target.llayoutList = Utils.findRequiredViewAsType(source, R.id.llayout_choose_platform_list, "field 'llayoutList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChoosePlatformDialog target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayoutList = null;
  }
}
