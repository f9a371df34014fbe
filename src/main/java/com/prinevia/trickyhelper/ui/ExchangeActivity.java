/*
 * Lets the user type a code and redeem it through CardExchanger. Extra taps copy fixed text to the
 * clipboard or open a fixed page. A TextWatcher copies the field into content and enables the
 * redeem button only while the field is non-empty. clickExchange sends that content and uses
 * isExchange so that only one request runs at a time. ButterKnife.bind in onCreate injects the
 * views, so every handler relies on that call having run first.
 */
package com.prinevia.trickyhelper.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinevia.trickyhelper.R;

import unnamed.AppUtils;
import unnamed.CardExchanger;
import unnamed.ToastUtils;

public class ExchangeActivity extends AppCompatActivity {

    @BindView(R.id.edt_exchange)
    EditText edtExchange;
    @BindView(R.id.btn_exchange)
    Button btnExchange;
    @BindView(R.id.tv_exchange_version)
    TextView tvVersion;

    /**
     * Latest text of the field, written by afterTextChanged and read by clickExchange; it is null
     * until the first edit.
     */
    private String content;
    /**
     * True while a redemption request is in flight; it is set before the call and cleared in both
     * onSuccess and onFail.
     */
    private boolean isExchange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        ButterKnife.bind(this);
        tvVersion.setText("当前版本 " + AppUtils.getAppVersion());
        edtExchange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clear after a successful redemption, which
                // turns the button off again.
                content = s.toString();
                if (content != null && content.length() > 0) {
                    btnExchange.setEnabled(true);
                } else {
                    btnExchange.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.btn_exchange)
    void clickExchange() {
        // Ignores extra clicks while a request is pending, so the same code is never submitted
        // twice at once.
        if (isExchange) return;
        isExchange = true;
        CardExchanger.redeemCard(content, new CardExchanger.CardCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort("兑换成功");
                // Clearing the field fires afterTextChanged, which empties content and disables
                // the button.
                edtExchange.setText("");
                isExchange = false;
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
                isExchange = false;
            }
        });
    }

    @OnClick(R.id.tv_exchange_copy_qq)
    void clickCopyQQ() {
        AppUtils.copyText(ExchangeActivity.this, "123456789");
        ToastUtils.showShort("复制成功");
    }

    @OnClick(R.id.tv_exchange_copy_url)
    void clickCopyUrl() {
        AppUtils.copyText(ExchangeActivity.this, "https://weidian.com/?userid=1000000000");
        ToastUtils.showShort("复制成功");
    }

    @OnClick(R.id.flayout_exchange_extract)
    void clickExtract() {
        AppUtils.openUrl(getApplicationContext(), "https://extract.example/?u=1");
    }

}
