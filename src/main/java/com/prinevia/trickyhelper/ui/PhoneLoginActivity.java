/*
 * Signs the user in by phone number and SMS code, then prepares the account record. clickSendMsg
 * checks the number and shows ValidatePhoneDialog; only when the dialog yields a token does
 * sendMsgCode request the SMS. clickLogin checks the number and the code, then signs up or logs
 * in. An account whose isNew flag is set goes through moveUser. moveUser either fills in default
 * counters or copies them from a Genesis record keyed by this device's id, then opens
 * HomeActivity. Each network step reports failure with a toast and leaves the user on this screen.
 */
package com.prinevia.trickyhelper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVSMS;
import com.avos.avoscloud.AVSMSOption;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SaveCallback;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.ValidatePhoneDialog;

import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.RandomUtils;
import unnamed.ToastUtils;

public class PhoneLoginActivity extends AppCompatActivity {

    /**
     * Free-use count written to freeTimes for an account that has no Genesis record.
     */
    public static final int FREE_TIMES = 36;

    @BindView(R.id.edt_phone_login_phone)
    EditText edtPhone;
    @BindView(R.id.edt_phone_login_check_code)
    EditText edtCheckCode;
    @BindView(R.id.tv_phone_login_send_msg)
    TextView tvSendMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        ButterKnife.bind(this);
    }

    /**
     * 点击发送验证码
     */
    @OnClick(R.id.tv_phone_login_send_msg)
    void clickSendMsg() {
        String phone = edtPhone.getText().toString();
        // Only the length is checked: the number must be exactly 11 characters.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        ValidatePhoneDialog validatePhoneDialog = new ValidatePhoneDialog(PhoneLoginActivity.this);
        validatePhoneDialog.setTokenListener(new ValidatePhoneDialog.TokenListener() {
            @Override
            public void onTokenReceived(String validationToken) {
                // Runs only after the dialog's check succeeds; the token is passed along with the
                // SMS request.
                sendMsgCode(phone, validationToken);
            }
        });
        validatePhoneDialog.show();
    }

    /**
     * 发短信
     * @param phone 电话号码
     * @param token 二次验证token
     */
    private void sendMsgCode(String phone, String token) {
        AVSMSOption option = new AVSMSOption();
        option.setValidationToken(token);
        AVSMS.requestSMSCodeInBackground(phone, option, new RequestMobileCodeCallback() {

            @Override
            public void done(AVException e) {
                if (e == null) {
                    ToastUtils.showShort("验证码已发送");
                    tvSendMsg.setText("验证码已发送");
                    // Disabled after one successful send; nothing on this screen enables it again.
                    tvSendMsg.setEnabled(false);
                } else {
                    ToastUtils.showShort(e.getMessage());
                    LogUtils.debug("done: " + e.getMessage());
                }
            }
        });
    }

    @OnClick(R.id.btn_phone_login)
    void clickLogin() {
        String phone = edtPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        String checkCode = edtCheckCode.getText().toString();
        // The code must be exactly 6 characters long.
        if (TextUtils.isEmpty(checkCode) || checkCode.length() != 6) {
            ToastUtils.showShort("请输入正确的验证码");
            return;
        }
        LogUtils.debug("clickLogin: " + phone);
        AVUser.signUpOrLoginByMobilePhoneInBackground(phone, checkCode, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
                if (e == null) {
                    // The isNew flag decides whether the account still needs its fields set up in
                    // moveUser.
                    if (user.getBoolean("isNew")) {
                        moveUser();
                    } else {
                        startActivity(new Intent(PhoneLoginActivity.this, HomeActivity.class));
                        finish();
                        // Home is opened first; the device id is then saved to the existing
                        // account in the background, with no check of the result.
                        user.put("deviceId", AppUtils.getDeviceId());
                        user.saveInBackground();
                    }
                } else {
                    LogUtils.error("done: " + e.getMessage());
                    ToastUtils.showShort("登录失败:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Looks for a Genesis row whose userId equals this device's id. It writes to the SDK's current
     * user, so it must be called only after login succeeded. Both branches set isNew to false, so
     * once the save goes through, a later login skips this method.
     */
    private void moveUser() {
        final String deviceId = AppUtils.getDeviceId();
        AVQuery<AVObject> query = new AVQuery<>("Genesis");
        query.whereEqualTo("userId", deviceId);
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(final AVObject object, AVException e) {
                if (e == null) {

                    // No error and no row: the account starts fresh with FREE_TIMES free uses,
                    // zero counters, status 0 and a new share code.
                    if (object == null) {
                        String shareCode = RandomUtils.randomCode();
                        AVUser user = AVUser.getCurrentUser();
                        user.put("isNew", false);
                        user.put("isGenesis", false);
                        user.put("deviceId", deviceId);
                        user.put("freeTimes", FREE_TIMES);
                        user.put("payTimes", 0);
                        user.put("successTimes", 0);
                        user.put("recognizeFailTimes", 0);
                        user.put("vipExpire", 0);
                        user.put("status", 0); // 账号状态 0:正常 其他:封号
                        user.put("shareCode", shareCode);
                        user.put("version", AppUtils.getAppVersion());
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    startActivity(new Intent(PhoneLoginActivity.this, HomeActivity.class));
                                    finish();
                                } else {
                                    ToastUtils.showShort("登录失败");
                                }
                            }
                        });
                    } else {
                        AVUser user = AVUser.getCurrentUser();
                        user.put("isNew", false);
                        user.put("isGenesis", true);
                        // The device id is taken from the Genesis row; it equals deviceId because
                        // the query matched on it.
                        user.put("deviceId", object.getString("userId"));
                        user.put("freeTimes", object.getInt("freeTimes"));
                        user.put("payTimes", object.getInt("payTimes"));
                        user.put("successTimes", object.getInt("successTimes"));
                        user.put("recognizeFailTimes", object.getInt("recognizeFailTimes"));
                        user.put("vipExpire", object.getLong("vipExpire"));
                        user.put("status", object.getInt("status"));
                        user.put("shareCode", object.getString("shareCode"));
                        user.put("version", AppUtils.getAppVersion());
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    startActivity(new Intent(PhoneLoginActivity.this, HomeActivity.class));
                                    finish();
                                    // 删除Genesis记录
                                    object.deleteInBackground();
                                } else {
                                    ToastUtils.showShort("登录失败");
                                }
                            }
                        });
                    }
                } else {
                    // A query error stops here with a toast; the account keeps its isNew flag, so
                    // the next login runs moveUser again.
                    ToastUtils.showShort("登录失败");
                }
            }
        });
    }

}
