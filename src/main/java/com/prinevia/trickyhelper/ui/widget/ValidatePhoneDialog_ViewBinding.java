/*
 * Connects ValidatePhoneDialog to its layout. It fills editText and imageView, and gives the
 * captcha image, the cancel button and the confirm button each a debouncing click listener, which
 * calls clickImage, clickCancel or clickConfirm. The three clicked views are kept in fields so
 * unbind can detach their listeners. unbind also nulls both dialog fields and throws
 * IllegalStateException on a second call.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ValidatePhoneDialog_ViewBinding implements Unbinder {
  private ValidatePhoneDialog target;

  private View imageClickView;

  private View cancelView;

  private View confirmView;

  public ValidatePhoneDialog_ViewBinding(final ValidatePhoneDialog target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edt_dialog_validate_phone, "field 'editText'", EditText.class);
    // The captcha image is both a field and a click target, so one lookup is cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_dialog_validate_phone, "field 'imageView' and method 'clickImage'");
    target.imageView = Utils.castView(view, R.id.iv_dialog_validate_phone, "field 'imageView'", ImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickImage();
      }
    });
    // view is reassigned for each clickable view; the previous one is already kept in its own
    // field.
    view = Utils.findRequiredView(source, R.id.btn_dialog_validate_phone_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_validate_phone_confirm, "method 'clickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    ValidatePhoneDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's editText and imageView read as null.
    target.editText = null;
    target.imageView = null;

    imageClickView.setOnClickListener(null);
    imageClickView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
