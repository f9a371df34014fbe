/*
 * Shows a sign-in success dialog that closes through cancel when the view_sign_in_success view is
 * tapped; it has no other state or callbacks.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevia.trickyhelper.R;

public class SignInSuccessDialog extends Dialog {

    private Context context;

    public SignInSuccessDialog(Context context) {
        super(context, R.style.my_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in_success);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.view_sign_in_success)
    void clickClose() {
        cancel();
    }
}
