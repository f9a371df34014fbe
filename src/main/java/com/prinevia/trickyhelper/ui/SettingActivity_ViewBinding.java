/*
 * Looks up the four views SettingActivity uses by id and assigns them to its fields, and unbind
 * clears them again.
 */
package com.prinevia.trickyhelper.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.FrameOverlayView;

import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the field-name string
    // is used in that error.
    target.flayoutContainer = Utils.findRequiredViewAsType(source, R.id.flayout_setting_container, "field 'flayoutContainer'", FrameLayout.class);
    target.overlayView = Utils.findRequiredViewAsType(source, R.id.overlay_view_setting, "field 'overlayView'", FrameOverlayView.class);
    target.llayoutChoose = Utils.findRequiredViewAsType(source, R.id.llayout_setting_choose, "field 'llayoutChoose'", LinearLayout.class);
    target.llayoutConfirm = Utils.findRequiredViewAsType(source, R.id.llayout_setting_confirm, "field 'llayoutConfirm'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the null check above.
    this.target = null;

    target.flayoutContainer = null;
    target.overlayView = null;
    target.llayoutChoose = null;
    target.llayoutConfirm = null;
  }
}
