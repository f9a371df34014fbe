/*
 * Wires an ExchangeActivity to its layout. The constructor looks up each required view by id and
 * stores the typed views into the activity's fields. It also attaches click listeners that forward
 * to the activity's handler methods. It keeps its own references to the clickable views so that
 * unbind can later detach their listeners and drop every reference. The constructor must run
 * against the inflated content before any handler can fire, and unbind may be called only once.
 */
package com.prinevia.trickyhelper.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinevia.trickyhelper.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExchangeActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private ExchangeActivity target;

    /**
     * The button view is looked up once and serves both as the btnExchange field and as the click
     * source.
     */
    private View btnExchangeView;
    private View copyQQView;
    private View copyUrlView;
    private View extractView;

    public ExchangeActivity_ViewBinding(final ExchangeActivity target, View source) {
        this.target = target;
        target.edtExchange = Utils.findRequiredViewAsType(source, R.id.edt_exchange, "field 'edtExchange'", EditText.class);
        btnExchangeView = Utils.findRequiredView(source, R.id.btn_exchange, "field 'btnExchange' and method 'clickExchange'");
        target.btnExchange = Utils.castView(btnExchangeView, R.id.btn_exchange, "field 'btnExchange'", Button.class);
        // DebouncingOnClickListener holds back rapid repeated taps before clickExchange's own
        // isExchange guard even sees them.
        btnExchangeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickExchange();
            }

        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_exchange_version, "field 'tvVersion'", TextView.class);
        copyQQView = Utils.findRequiredView(source, R.id.tv_exchange_copy_qq, "method 'clickCopyQQ'");
        copyQQView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCopyQQ();
            }
        });
        copyUrlView = Utils.findRequiredView(source, R.id.tv_exchange_copy_url, "method 'clickCopyUrl'");
        copyUrlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickCopyUrl();
            }
        });
        extractView = Utils.findRequiredView(source, R.id.flayout_exchange_extract, "method 'clickExtract'");
        extractView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickExtract();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeActivity target = this.target;
        if (target == null) {
            // A second unbind fails at once instead of touching views that were already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.edtExchange = null;
        target.btnExchange = null;
        target.tvVersion = null;
        btnExchangeView.setOnClickListener(null);
        btnExchangeView = null;
        copyQQView.setOnClickListener(null);
        copyQQView = null;
        copyUrlView.setOnClickListener(null);
        copyUrlView = null;
        extractView.setOnClickListener(null);
        extractView = null;
    }
}
