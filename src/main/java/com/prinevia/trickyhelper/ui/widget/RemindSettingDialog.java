/*
 * Shows a reminder dialog that ignores back presses and outside taps, so its only way out is the
 * go view. Tapping it notifies the ConfirmListener, stores "remind_to_setting" as true in the
 * "TRICKY_HELPER" preferences, and dismisses the dialog.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevia.trickyhelper.R;

import unnamed.PrefsUtils;

public class RemindSettingDialog extends Dialog {

    /**
     * Optional; with no listener set, go still stores the flag and closes the dialog.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public static interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener confirmListener;
    private Context context;

    public RemindSettingDialog(Context context) {
        super(context, R.style.my_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind_setting);
        setCancelable(false);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.tv_remind_dialog_go)
    void go() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        // Remember that the reminder has been shown
        PrefsUtils.putBoolean(context, "TRICKY_HELPER", "remind_to_setting", true);
        // dismiss, unlike cancel, closes the dialog without invoking any cancel listener.
        dismiss();
    }
}
