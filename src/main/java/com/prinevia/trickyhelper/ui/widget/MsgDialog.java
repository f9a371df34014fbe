/*
 * Shows a fixed message in a dialog: the text passed to the constructor is held until onCreate
 * inflates the layout, binds tvMsg and displays it.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevia.trickyhelper.R;

public class MsgDialog extends Dialog {
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    private Context context;
    private String message;

    public MsgDialog(Context context, String msg) {
        super(context, R.style.my_dialog_style);
        this.context = context;
        this.message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg);
        ButterKnife.bind(this, this);
        // A null message leaves the text view empty.
        tvMsg.setText(message);
    }
}
