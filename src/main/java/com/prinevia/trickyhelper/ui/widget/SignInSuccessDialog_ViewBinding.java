/*
 * Forwards debounced taps on view_sign_in_success to SignInSuccessDialog.clickClose and removes
 * that listener on unbind. A second unbind throws IllegalStateException.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignInSuccessDialog_ViewBinding implements Unbinder {
  private SignInSuccessDialog target;

  private View closeView;

  public SignInSuccessDialog_ViewBinding(final SignInSuccessDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_sign_in_success, "method 'clickClose'");
    closeView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a quick double tap calls
    // clickClose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
