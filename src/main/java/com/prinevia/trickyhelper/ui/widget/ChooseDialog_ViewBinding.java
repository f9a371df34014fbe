/*
 * Binding for ChooseDialog. The constructor sets the dialog's tvMessage and attaches debouncing
 * listeners that send the cancel and confirm clicks to clickCancel and clickConfirm. unbind
 * reverses all three bindings and throws if it is called a second time.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevia.trickyhelper.R;

/**
 * Binds the message text and sends the cancel and confirm clicks to the dialog.
 */
public class ChooseDialog_ViewBinding implements Unbinder {
  private ChooseDialog target;

  private View cancelView;

  private View confirmView;

  public ChooseDialog_ViewBinding(final ChooseDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view found is not a TextView.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_choose_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_cancel, "method 'clickCancel'");
    cancelView = view;
    // The debouncing listener drops repeat taps that come before the current click has been
    // handled, so the listener is not called twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_confirm, "method 'clickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so its field can still be cleared after the binding's own
    // reference is nulled.
    ChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;

    // Removing the listeners stops clicks after unbind from reaching the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
