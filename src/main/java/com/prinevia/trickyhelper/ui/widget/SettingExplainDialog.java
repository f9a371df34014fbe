/*
 * Shows an explanation dialog that ignores back presses and outside taps. Its confirm tap stores
 * "setting_explain" as true in the "TRICKY_HELPER" preferences, then cancels the dialog, so any
 * cancel listener the caller set runs.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevia.trickyhelper.R;

import unnamed.PrefsUtils;

public class SettingExplainDialog extends Dialog {

    private Context context;

    public SettingExplainDialog(Context context) {
        super(context, R.style.my_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_explain);
        setCancelable(false);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.tv_setting_explain_confirm)
    void confirm() {
        // Remember that the explanation has been confirmed
        PrefsUtils.putBoolean(context, "TRICKY_HELPER", "setting_explain", true);
        cancel();
    }
}
