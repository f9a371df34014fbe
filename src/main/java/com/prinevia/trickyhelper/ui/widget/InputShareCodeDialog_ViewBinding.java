/*
 * Connects InputShareCodeDialog to its layout. The constructor looks up the input and the exchange
 * button by id, stores them in the dialog's package-private fields, and routes button clicks to
 * clickExchange through a debouncing listener. unbind reverses this and may run only once.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputShareCodeDialog_ViewBinding implements Unbinder {
  private InputShareCodeDialog target;

  private View exchangeView;

  public InputShareCodeDialog_ViewBinding(final InputShareCodeDialog target, View source) {
    this.target = target;

    View view;
    target.edtShareCode = Utils.findRequiredViewAsType(source, R.id.edt_input_share_code, "field 'edtShareCode'", EditText.class);
    // One view lookup serves both the btnExchange field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_input_share_code_exchange, "field 'btnExchange' and method 'clickExchange'");
    target.btnExchange = Utils.castView(view, R.id.btn_input_share_code_exchange, "field 'btnExchange'", Button.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickExchange();
      }
    });
  }

  @Override
  public void unbind() {
    InputShareCodeDialog target = this.target;
    // A second unbind fails here rather than touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtShareCode = null;
    target.btnExchange = null;

    exchangeView.setOnClickListener(null);
    exchangeView = null;
  }
}
