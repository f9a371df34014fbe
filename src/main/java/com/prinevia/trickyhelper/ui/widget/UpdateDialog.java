/*
 * Shows the update text passed to the constructor and forwards taps on the download button to a
 * DownloadListener. The dialog does not close itself on download; closing it is left to the caller
 * or the user.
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

public class UpdateDialog extends Dialog{

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface DownloadListener{
        void onDownload();
    }

    @BindView(R.id.tv_update_content)
    TextView tvContent;
    private DownloadListener downloadListener;
    private Context context;
    private String content;

    public UpdateDialog(Context context, String content) {
        super(context, R.style.my_dialog_style);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this,this);
        // Set once here, after binding; the constructor's value is the only source of this text.
        tvContent.setText(content);
    }

    @OnClick(R.id.btn_update_download)
    void clickDownload(){
        // With no listener set, the tap does nothing.
        if (downloadListener != null) {
            downloadListener.onDownload();
        }
    }
}
