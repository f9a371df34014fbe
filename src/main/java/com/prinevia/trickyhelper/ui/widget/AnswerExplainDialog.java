/*
 * Shows the answer explanation layout in the app's dialog style. ButterKnife connects the confirm
 * view to confirm, which writes the answer_explain flag to the TRICKY_HELPER preferences and then
 * closes the dialog.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevia.trickyhelper.R;

import unnamed.PrefsUtils;

/**
 * Non-cancelable explanation shown before the first start; its confirm stores answer_explain.
 */
public class AnswerExplainDialog extends Dialog {

    /**
     * The context given to the constructor, kept so that confirm can write the preference through
     * it.
     */
    private Context context;

    public AnswerExplainDialog(Context context) {
        super(context, R.style.my_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answer_explain);
        // Back and outside taps no longer close it, so confirm is the only way out and the flag is
        // always written before the dialog goes.
        setCancelable(false);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.tv_answer_explain_confirm)
    void confirm() {
        // Once stored, the next tap on start goes on to the cloud config.
        PrefsUtils.putBoolean(context, "TRICKY_HELPER", "answer_explain", true);
        // cancel runs any cancel listener and then dismisses the dialog.
        cancel();
    }
}
