/*
 * A static guide dialog. Its only behaviour is the close view, which ButterKnife connects to close
 * so that it dismisses the dialog.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevia.trickyhelper.R;

/**
 * Explains how to use the app, step by step, with a close.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context, R.style.my_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        // Binding here is what makes a tap on the close view call close.
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.tv_guide_close)
    void close() {
        dismiss();
    }
}
