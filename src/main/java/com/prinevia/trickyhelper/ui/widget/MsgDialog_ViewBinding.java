/*
 * Looks up tv_msg in the given view tree and assigns it to MsgDialog.tvMsg. unbind clears that
 * field and throws if the bindings were already cleared.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.Utils;

public class MsgDialog_ViewBinding implements Unbinder {
  private MsgDialog target;

  public MsgDialog_ViewBinding(MsgDialog target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    MsgDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
  }
}
