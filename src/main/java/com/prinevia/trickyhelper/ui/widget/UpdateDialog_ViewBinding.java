/*
 * Binds tv_update_content to UpdateDialog.tvContent and sends debounced taps on
 * btn_update_download to clickDownload. unbind nulls the field, detaches the listener and rejects
 * a second call.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View downloadView;

  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'tvContent'", TextView.class);
    // The download button gets no field in the dialog; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_update_download, "method 'clickDownload'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickDownload();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
