/*
 * Connects PhoneLoginActivity to its layout. The two text fields and the send-code view are stored
 * into the activity. The send-code view and the login button get debounced click listeners that
 * call clickSendMsg and clickLogin. The clickable views are kept here so unbind can remove their
 * listeners; unbind also sets the activity's fields to null and throws if called a second time.
 */
package com.prinevia.trickyhelper.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhoneLoginActivity_ViewBinding implements Unbinder {

    private PhoneLoginActivity target;

    private View sendMsgView;
    private View loginButtonView;

    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
        this.target = target;
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone_login_phone, "field 'edtPhone'", EditText.class);
        target.edtCheckCode = Utils.findRequiredViewAsType(source, R.id.edt_phone_login_check_code, "field 'edtCheckCode'", EditText.class);
        // One lookup serves both as the tvSendMsg field and as the click source for sending the
        // code.
        sendMsgView = Utils.findRequiredView(source, R.id.tv_phone_login_send_msg, "field 'tvSendMsg' and method 'clickSendMsg'");
        target.tvSendMsg = Utils.castView(sendMsgView, R.id.tv_phone_login_send_msg, "field 'tvSendMsg'", TextView.class);
        sendMsgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSendMsg();
            }

        });
        // The login button has no field in the activity; only its click is bound.
        loginButtonView = Utils.findRequiredView(source, R.id.btn_phone_login, "method 'clickLogin'");
        loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickLogin();
            }
        });
    }

    @Override
    public void unbind() {
        PhoneLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.edtPhone = null;
        target.edtCheckCode = null;
        target.tvSendMsg = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
