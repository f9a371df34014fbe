/*
 * Routes debounced clicks on tv_remind_dialog_go to RemindSettingDialog.go and removes that
 * listener in unbind; no fields of the dialog are set.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RemindSettingDialog_ViewBinding implements Unbinder {
  private RemindSettingDialog target;

  private View goView;

  public RemindSettingDialog_ViewBinding(final RemindSettingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_remind_dialog_go, "method 'go'");
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go();
      }
    });
  }

  @Override
  public void unbind() {
    // Here target only serves as a marker: null means unbind already ran, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goView.setOnClickListener(null);
    goView = null;
  }
}
