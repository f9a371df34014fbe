/*
 * Shows a dialog where the user types a share code and redeems it through ShareCodeApi.exchange. A
 * TextWatcher on the input keeps the shareCode field in step with the text and enables the
 * exchange button at exactly five characters, disabling it otherwise. The button's click, wired by
 * the ButterKnife binding made in onCreate, starts the exchange. The exchanging flag blocks a
 * second request until the callback resets it. On success the listener is told, the input is
 * cleared and the dialog closes; on failure the dialog stays open and shows the error message.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevia.trickyhelper.R;

import unnamed.ShareCodeApi;
import unnamed.ToastUtils;

public class InputShareCodeDialog extends Dialog {

    /**
     * Stores the listener called after a successful exchange; it may stay null, in which case
     * success only shows the toast, clears the input and closes.
     */
    public void setExchangeSuccessListener(ExchangeSuccessListener resultListener) {
        this.resultListener = resultListener;
    }

    public static interface ExchangeSuccessListener {
        void onExchanged();
    }

    @BindView(R.id.edt_input_share_code)
    EditText edtShareCode;
    @BindView(R.id.btn_input_share_code_exchange)
    Button btnExchange;
    private Context context;
    private String shareCode;
    private boolean exchanging = false;
    /**
     * Package-private and optional; null means nobody is notified of a successful exchange.
     */
    ExchangeSuccessListener resultListener;

    public InputShareCodeDialog(Context context) {
        super(context, R.style.my_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_share_code);
        // Binds the annotated fields and the click handler to this dialog's own content view, so
        // it must run after setContentView and before edtShareCode is touched.
        ButterKnife.bind(this, this);
        edtShareCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "AB12" (four characters) keeps the button disabled, a fifth
                // character enables it, and a sixth disables it again.
                shareCode = s.toString();
                // Share codes are exactly five characters long
                if (shareCode != null && shareCode.length() == 5) {
                    btnExchange.setEnabled(true);
                } else {
                    btnExchange.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.btn_input_share_code_exchange)
    void clickExchange() {
        // Ignore further clicks while a request is in flight
        if (!exchanging) {
            exchanging = true;
            // shareCode here is the last text seen by the watcher, which enabled the button only
            // at length five.
            ShareCodeApi.exchange(shareCode, new ShareCodeApi.ExchangeCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.showShort("兑换成功");
                    if (resultListener != null) {
                        resultListener.onExchanged();
                    }
                    edtShareCode.setText("");
                    // The flag is reset before cancel, so a reused instance of this dialog accepts
                    // the next click.
                    exchanging = false;
                    InputShareCodeDialog.this.cancel();
                }

                @Override
                public void onFailure(String errorMsg) {
                    ToastUtils.showShort(errorMsg);
                    // Clearing the flag lets the user correct the code and retry; the typed text
                    // is kept.
                    exchanging = false;
                }
            });
        }
    }
}
