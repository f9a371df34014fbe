/*
 * A two-button message dialog. The message is shown once onCreate has bound the view, and each
 * button tells the optional ChooseListener which one was tapped before it closes the dialog.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevia.trickyhelper.R;

/**
 * Shows a message with cancel and confirm. Each reports to the listener and closes the dialog.
 */
public class ChooseDialog extends Dialog {

    /**
     * The listener is read when a button is clicked, so it may be set before or after show. With
     * null, both buttons only close the dialog.
     */
    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public static interface ChooseListener {
        void onConfirm();

        void onCancel();
    }

    @BindView(R.id.tv_choose_message)
    TextView tvMessage;
    private ChooseListener chooseListener;
    private String message;

    public ChooseDialog(Context context, String message) {
        super(context, R.style.my_dialog_style);
        // Kept until onCreate, because the message view exists only after the layout is set and
        // bound.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);
        ButterKnife.bind(this, this);
        // tvMessage is set by the bind call just above. Before that call it is null.
        tvMessage.setText(message);
    }

    @OnClick(R.id.tv_choose_cancel)
    void clickCancel() {
        if (chooseListener != null) {
            chooseListener.onCancel();
        }
        // dismiss comes after the callback, so a listener such as CaptureChecker's, which starts
        // an activity, runs while the dialog is still showing.
        dismiss();
    }

    @OnClick(R.id.tv_choose_confirm)
    void clickConfirm() {
        if (chooseListener != null) {
            chooseListener.onConfirm();
        }
        dismiss();
    }
}
