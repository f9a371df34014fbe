/*
 * Attaches a debouncing click listener to tv_setting_explain_confirm that calls
 * SettingExplainDialog.confirm, and keeps that view so unbind can detach the listener. unbind
 * throws IllegalStateException if it runs a second time.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingExplainDialog_ViewBinding implements Unbinder {
  private SettingExplainDialog target;

  private View confirmView;

  public SettingExplainDialog_ViewBinding(final SettingExplainDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_setting_explain_confirm, "method 'confirm'");
    // Held only so unbind can remove the listener later.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
