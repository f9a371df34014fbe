/*
 * Binding for AnswerExplainDialog. The constructor finds the confirm view in source and attaches a
 * listener that calls the dialog's confirm. unbind drops the target and removes that listener, and
 * it may run only once.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinevia.trickyhelper.R;

/**
 * Sends clicks on the confirm view to confirm(). No dialog fields are bound.
 */
public class AnswerExplainDialog_ViewBinding implements Unbinder {
  private AnswerExplainDialog target;

  private View confirmView;

  public AnswerExplainDialog_ViewBinding(final AnswerExplainDialog target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id. The description string names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_answer_explain_confirm, "method 'confirm'");
    confirmView = view;
    // The debouncing listener drops repeat clicks that come before the current click has been
    // handled, so a quick double tap calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
