/*
 * Runs an image captcha check and hands the resulting validation token to a TokenListener.
 * onCreate requests a captcha through AVCaptcha, stores the returned digest and loads its image
 * URL into imageView with Glide; tapping the image requests a new one. Confirm sends the typed
 * code together with the stored digest to AVCaptcha.verifyCaptchaCodeInBackground. On success the
 * token goes to the listener and the dialog closes; on failure the error is shown and the dialog
 * stays open. Each successful reload replaces the digest that the next confirm verifies against.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVCaptcha;
import com.avos.avoscloud.AVCaptchaDigest;
import com.avos.avoscloud.AVCaptchaOption;
import com.avos.avoscloud.AVException;
import com.prinevia.trickyhelper.R;

import com.bumptech.glide.Glide;
import unnamed.LogUtils;
import unnamed.ToastUtils;

public class ValidatePhoneDialog extends Dialog {

    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public interface TokenListener{
        void onTokenReceived(String token);
    }

    @BindView(R.id.edt_dialog_validate_phone)
    EditText editText;
    @BindView(R.id.iv_dialog_validate_phone)
    ImageView imageView;
    private Context context;
    /**
     * Set only by a successful captcha request. It stays null until the first one succeeds, and a
     * failed reload leaves the earlier digest in place.
     */
    private AVCaptchaDigest captchaDigest;
    TokenListener tokenListener;

    public ValidatePhoneDialog(Context context) {
        super(context, R.style.my_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_validate_phone);
        ButterKnife.bind(this, this);
        loadCaptcha();
    }

    private void loadCaptcha() {
        AVCaptchaOption option = new AVCaptchaOption();
        option.setWidth(85);
        option.setHeight(30);
        AVCaptcha.requestCaptchaInBackground(option, new AVCallback<AVCaptchaDigest>() {
            @Override
            protected void internalDone0(AVCaptchaDigest avCaptchaDigest, AVException e) {
                // internalDone0 is the hook this AVCallback subclass overrides; it only forwards
                // the result to onCaptchaResult.
                onCaptchaResult(avCaptchaDigest, e);
            }

            protected void onCaptchaResult(final AVCaptchaDigest captchaDigest, AVException e) {
                if (e == null) {
                    ValidatePhoneDialog.this.captchaDigest = captchaDigest;
                    String url = captchaDigest.getUrl();
                    // Glide ties the load to the context passed to the constructor.
                    Glide.with(context).load(url).into(imageView);
                } else {
                    LogUtils.error("updateImageCode: " + e.getMessage());
                    // On failure a fallback image is shown, and tapping it retries through
                    // clickImage.
                    imageView.setImageResource(R.mipmap.img_captcha_error);
                }
            }
        });
    }

    @OnClick(R.id.iv_dialog_validate_phone)
    void clickImage() {
        loadCaptcha();
    }

    @OnClick(R.id.btn_dialog_validate_phone_cancel)
    void clickCancel() {
        cancel();
    }

    @OnClick(R.id.btn_dialog_validate_phone_confirm)
    void clickConfirm() {
        String captchaCode = editText.getText().toString();
        // An empty field is rejected locally with a toast, with no network call.
        if (TextUtils.isEmpty(captchaCode)) {
            ToastUtils.showShort("请输入验证码");
        } else {
            // Verifies against the digest from the latest successful captcha load.
            AVCaptcha.verifyCaptchaCodeInBackground(captchaCode, captchaDigest, new AVCallback<String>() {
                @Override
                protected void internalDone0(String validationToken, AVException e) {
                    onTokenResult(validationToken, e);
                }

                protected void onTokenResult(String validationToken, AVException e) {
                    if (e == null) {
                        ToastUtils.showShort("获取到token" + validationToken);
                        if (tokenListener != null) {
                            tokenListener.onTokenReceived(validationToken);
                        }
                        // The listener runs before the dialog closes, so it receives the token
                        // while the dialog is still showing.
                        ValidatePhoneDialog.this.cancel();
                    } else {
                        // A wrong code keeps the dialog open with the current image and digest, so
                        // the user can retry or tap the image for a new one.
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            });
        }
    }
}
