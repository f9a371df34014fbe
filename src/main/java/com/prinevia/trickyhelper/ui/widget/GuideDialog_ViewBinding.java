/*
 * Binding for GuideDialog. The constructor attaches a debouncing listener on the close view that
 * calls close. unbind removes that listener, and calling it twice throws.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevia.trickyhelper.R;

/**
 * Sends clicks on the close view to close(). No dialog fields are bound.
 */
public class GuideDialog_ViewBinding implements Unbinder {
  private GuideDialog target;

  private View closeView;

  public GuideDialog_ViewBinding(final GuideDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id. The description string names close in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_guide_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
