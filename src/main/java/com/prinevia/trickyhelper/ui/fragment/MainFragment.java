/*
 * Runs the home screen: it shows the current user's counters, sign-in state and membership time,
 * and drives the path from the start button to screen capture. Each time the fragment turns
 * visible, refreshUserInfo fetches the user in the background, fills the counters, checks the
 * device and updates the sign-in button; without a user, or on a device mismatch, it opens phone
 * login and finishes the activity. start() runs a chain of checks that ends in loadCloudConfig,
 * which lets the user pick a platform; startScreenCapture then asks for capture consent, and
 * onActivityResult hands the result to MyApplication and starts CaptureService. Boolean flags keep
 * the cloud-config load and the sign-in from running twice at once.
 */
package com.prinevia.trickyhelper.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.prinevia.trickyhelper.MyApplication;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.service.CaptureService;
import com.prinevia.trickyhelper.ui.ExchangeActivity;
import com.prinevia.trickyhelper.ui.MainActivity;
import com.prinevia.trickyhelper.ui.PhoneLoginActivity;
import com.prinevia.trickyhelper.ui.SettingActivity;
import com.prinevia.trickyhelper.ui.widget.AnswerExplainDialog;
import com.prinevia.trickyhelper.ui.widget.ChoosePlatformDialog;
import com.prinevia.trickyhelper.ui.widget.GuideDialog;
import com.prinevia.trickyhelper.ui.widget.InputShareCodeDialog;
import com.prinevia.trickyhelper.ui.widget.InviteFriendDialog;
import com.prinevia.trickyhelper.ui.widget.RemindSettingDialog;
import com.prinevia.trickyhelper.ui.widget.SignInSuccessDialog;

import unnamed.AppUtils;
import unnamed.BaseLazyFragment;
import unnamed.CaptureChecker;
import unnamed.CloudConfig;
import unnamed.CloudConfigLoader;
import unnamed.JsonUtils;
import unnamed.PrefsUtils;
import unnamed.ShareCodeApi;
import unnamed.ShareCodeFormatter;
import unnamed.SignInHelper;
import unnamed.ToastUtils;
import unnamed.UserUtils;
import unnamed.ViewUtils;

public class MainFragment extends BaseLazyFragment {

    @BindView(R.id.tv_main_success_times)
    TextView tvSuccessTimes;

    @BindView(R.id.tv_main_pay_times)
    TextView tvPayTimes;

    @BindView(R.id.tv_main_free_times)
    TextView tvFreeTimes;

    @BindView(R.id.tv_main_pay_duration)
    TextView tvPayDuration;

    @BindView(R.id.btn_main_sign_in)
    Button btnSignIn;

    /**
     * Cleared after the first successful fetch, so the app version is written to the user at most
     * once per fragment instance.
     */
    private boolean needVersionUpdate = true;
    /**
     * Set while a config request is out; loadCloudConfig ignores calls until onConfig or onError
     * clears it. If neither callback runs, later starts stay ignored.
     */
    private boolean isLoadingCloudConfig = false;

    /**
     * Same guard for clickSignIn: set before SignInHelper.signIn, cleared in both of its
     * callbacks.
     */
    private boolean isSigningIn = false;

    /**
     * Both dialogs are made on first use and then reused, so the share-code listener is set only
     * once.
     */
    private InviteFriendDialog inviteDialog;
    private InputShareCodeDialog shareCodeDialog;

    /**
     * Taken from the system in onCreateView and handed to MyApplication whenever capture is
     * requested or granted.
     */
    private MediaProjectionManager projectionManager;

    /**
     * Last granted projection result, kept so startScreenCapture can reuse it while CaptureService
     * still runs; captureResultCode stays 0 until a grant arrives.
     */
    private int captureResultCode;
    private Intent captureResultIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflateView(this, inflater, R.layout.fragment_main, container);
        projectionManager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The host context is cast to Activity here and by every permission request, so this
        // fragment must sit in an Activity.
        ShareCodeFormatter.init((Activity) getContext());
        // firstOpenGuide posts through tvFreeTimes, so it must come after the layout is inflated.
        firstOpenGuide();
        requestPermission();
        ShareCodeApi.load();
        return root;
    }

    private void firstOpenGuide() {
        // The default true means a store without the key counts as a first open.
        boolean isFirstOpen = PrefsUtils.getBoolean(getContext(), "TRICKY_HELPER", "first_open", true);
        if (isFirstOpen) {
            tvFreeTimes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Left within the delay: the guide waits for the next visit.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new GuideDialog(getContext()).show();
                        PrefsUtils.putBoolean(getContext(), "TRICKY_HELPER", "first_open", false);
                    }
                }
            }, 500);
        }
    }

    private void requestPermission() {
        // This only asks for the permission, with PERMISSIONS_READ_PHONE_STATE. Nothing here waits
        // for the answer.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) getContext()),
                    new String[]{Manifest.permission.READ_PHONE_STATE}, MainActivity.PERMISSIONS_READ_PHONE_STATE);
        }
    }

    @Override
    public void markVisible() {
        // Runs each time the fragment is shown again, so the counters are re-fetched on every
        // return and a missing user is sent to login.
        super.markVisible();
        refreshUserInfo();
    }

    @OnClick(R.id.btn_main_exchange)
    void clickExchange() {
        startActivity(new Intent(getContext(), ExchangeActivity.class));
    }

    @OnClick(R.id.tv_main_title_right)
    void clickSetting() {
        // If the permission is missing, this tap only requests it (PERMISSIONS_EXTERNAL_STORAGE, as
        // start() does). The user has to tap again after granting it.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) getContext()),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MainActivity.PERMISSIONS_EXTERNAL_STORAGE);
        } else {
            startActivity(new Intent(getContext(), SettingActivity.class));
        }
    }

    @OnClick(R.id.flayout_main_input_share_code)
    void clickInputShareCode() {
        if (shareCodeDialog == null) {
            // The listener makes the shown counters get fetched again after an exchange.
            shareCodeDialog = new InputShareCodeDialog(getContext());
            shareCodeDialog.setExchangeSuccessListener(new InputShareCodeDialog.ExchangeSuccessListener() {
                @Override
                public void onExchanged() {
                    refreshUserInfo();
                }
            });
        }
        shareCodeDialog.show();
    }

    @OnClick(R.id.btn_main_start)
    void start() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) getContext()),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MainActivity.PERMISSIONS_EXTERNAL_STORAGE);
            return;
        }
        // The capture checker can stop the start here; CaptureService.running then stops a second
        // start while the service's running flag is set.
        if (!CaptureChecker.getInstance().canStart(getContext())) {
            return;
        }
        if (CaptureService.running) {
            return;
        }
        // When remind_to_setting is true, the capture-area check below is skipped entirely.
        boolean remindToSetting = PrefsUtils.getBoolean(getContext(), "TRICKY_HELPER", "remind_to_setting", false);
        if (!remindToSetting) {
            // With no saved rect, or one whose height is not above the 100 dp limit, the user is
            // sent to the setting reminder and start stops.
            String rectStr = PrefsUtils.getString(getContext(), "TRICKY_HELPER", "capture_rect", null);
            if (TextUtils.isEmpty(rectStr)) {
                showRemindSettingDialog();
                return;
            }
            Rect rect = JsonUtils.fromJson(rectStr, Rect.class);
            // The test is strict: if dpToPx returns 300, a rect 300 high still shows the reminder
            // and one 301 high goes on.
            if (rect.height() > ViewUtils.dpToPx(getContext(), 100.0F)) {
                // 不需要跳转截取区域
                // go on
            } else {
                showRemindSettingDialog();
                return;
            }
        }

        // Until answer_explain is set, this tap only shows the explanation dialog and stops;
        // loadCloudConfig runs on a later tap once the flag is true.
        boolean answerExplain = PrefsUtils.getBoolean(getContext(), "TRICKY_HELPER", "answer_explain", false);
        if (!answerExplain) {
            new AnswerExplainDialog(getContext()).show();
        } else {
            loadCloudConfig();
        }
    }

    private void showRemindSettingDialog() {
        // A new dialog each time; confirming opens SettingActivity, and start() does not pick up
        // again afterwards, so the user taps start again.
        RemindSettingDialog dialog = new RemindSettingDialog(getContext());
        dialog.setConfirmListener(new RemindSettingDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_main_invite)
    void clickInvite() {
        if (inviteDialog == null) {
            inviteDialog = new InviteFriendDialog(getContext());
        }
        inviteDialog.show();
    }

    private void loadCloudConfig() {
        if (!isLoadingCloudConfig) {
            isLoadingCloudConfig = true;
            CloudConfigLoader.loadConfig(new CloudConfigLoader.ConfigCallback() {
                // msgAffirmTime and isFree are final so the inner listener can capture them into
                // the CloudConfig it saves.
                @Override
                public void onConfig(final long msgAffirmTime, String[] platforms, final boolean isFree) {
                    final ChoosePlatformDialog dialog = new ChoosePlatformDialog(getContext(),
                            platforms);
                    dialog.setOnPlatformChosenListener(new ChoosePlatformDialog.OnPlatformChosenListener() {
                        @Override
                        public void onPlatformChosen(String platform) {
                            // The chosen platform is saved as cloud_config together with
                            // msgAffirmTime and isFree, before capture is requested.
                            CloudConfig config = new CloudConfig(msgAffirmTime, platform, isFree);
                            PrefsUtils.putString(getContext(), "TRICKY_HELPER",
                                    "cloud_config", JsonUtils.toJson(config));
                            startScreenCapture();
                        }
                    });
                    // The dialog is shown only while the activity is alive; otherwise the config
                    // is dropped and nothing is saved.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dialog.show();
                    }
                    // The flag is cleared once the dialog is handled here, not when a platform is
                    // chosen.
                    isLoadingCloudConfig = false;
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(msg);
                    isLoadingCloudConfig = false;
                }
            });
        }
    }

    private void refreshUserInfo() {
        AVUser user = AVUser.getCurrentUser();
        // Without a current user the fragment opens phone login and finishes the host activity;
        // getActivity() must be non-null here.
        if (user == null) {
            startActivity(new Intent(getContext(), PhoneLoginActivity.class));
            getActivity().finish();
        } else {
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    if (e == null) {
                        // The user is read again after the fetch, since it may have logged out
                        // meanwhile; tvSuccessTimes is null once the views are unbound, which
                        // stops updates to a destroyed layout.
                        AVUser user = AVUser.getCurrentUser();
                        if (user != null && tvSuccessTimes != null) {
                            // Appending an empty string makes the int a text; setText with a bare
                            // int would treat it as a string resource id.
                            tvSuccessTimes.setText(user.getInt("successTimes") + "");
                            tvPayTimes.setText("兑换次数 " + user.getInt("payTimes"));
                            tvFreeTimes.setText("赠送次数 " + user.getInt("freeTimes"));

                            // A zero or negative duration hides the label with INVISIBLE, which
                            // keeps its space in the layout.
                            long payDuration = UserUtils.getPayDuration(user);
                            if (payDuration > 0) {
                                tvPayDuration.setText("会员剩余" + UserUtils.getPayDurationText(user));
                                tvPayDuration.setVisibility(View.VISIBLE);
                            } else {
                                tvPayDuration.setVisibility(View.INVISIBLE);
                            }

                            // Runs after the counters are set; on a mismatch it leaves this
                            // screen, yet the sign-in update and version upload below still run.
                            checkDeviceLogin(user);

                            // 签到
                            updateSignInButton();
                            if (needVersionUpdate) {
                                // 上传app版本
                                needVersionUpdate = false;
                                user.put("version", AppUtils.getAppVersion());
                                // Written in the background once; a failed save is not retried,
                                // since needVersionUpdate is already false.
                                user.saveInBackground();
                            }
                        }
                    }
                }
            });
        }
    }


    private void checkDeviceLogin(AVUser user) {
        String deviceId = AppUtils.getDeviceId();
        // A missing deviceId on the user compares unequal, so it also logs out; getDeviceId must
        // not return null or equals throws.
        if (!deviceId.equals(user.getString("deviceId"))) {
            ToastUtils.showShort("该账户在其他设备上登录，请重新登录");
            AVUser.logOut();
            startActivity(new Intent(getContext(), PhoneLoginActivity.class));
            getActivity().finish();
        }
    }


    private void startScreenCapture() {
        // Earlier consent is reused only while the service runs and both a non-zero code and an
        // intent are held. Otherwise the system is asked again, with REQUEST_MEDIA_PROJECTION.
        if (captureResultIntent != null && captureResultCode != 0 && CaptureService.running) {
            ((MyApplication) getActivity().getApplication()).setResultCode(captureResultCode);
            ((MyApplication) getActivity().getApplication()).setProjectionData(captureResultIntent);
        } else {
            try {
                // If the system cannot build or start the consent intent, the catch shows a toast
                // and nothing is stored.
                Intent captureIntent = projectionManager.createScreenCaptureIntent();
                startActivityForResult(captureIntent, MainActivity.REQUEST_MEDIA_PROJECTION);
                ((MyApplication) getActivity().getApplication()).setProjectionManager(projectionManager);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("对不起，您的手机无法使用答题辅助功能");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MainActivity.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            // Only a granted capture request that carries data goes on. The application receives
            // the code, the data and the manager before startService is called.
            if (data != null && resultCode != 0) {
                // Stored for startScreenCapture, which reuses them instead of asking again while
                // CaptureService runs.
                captureResultCode = resultCode;
                captureResultIntent = data;
                ((MyApplication) getActivity().getApplication()).setResultCode(resultCode);
                ((MyApplication) getActivity().getApplication()).setProjectionData(data);
                ((MyApplication) getActivity().getApplication()).setProjectionManager(projectionManager);

                Intent captureIntent = new Intent(getContext(), CaptureService.class);
                getContext().startService(captureIntent);

                AppUtils.onCaptureStarted(getContext());
            }
        }
    }

    private void updateSignInButton() {
        AVUser user = AVUser.getCurrentUser();
        // The button state comes only from SignInHelper.isSignedIn; a signed-in state disables it
        // so it cannot be tapped again.
        boolean isSigned = SignInHelper.isSignedIn();
        if (isSigned) {
            btnSignIn.setText("已签到");
            btnSignIn.setBackgroundResource(R.mipmap.ic_small_button_bg_disable);
            btnSignIn.setEnabled(false);
        } else {
            btnSignIn.setText("立即签到");
            btnSignIn.setBackgroundResource(R.mipmap.ic_small_button_bg);
            btnSignIn.setEnabled(true);
        }
    }

    @OnClick(R.id.btn_main_sign_in)
    void clickSignIn() {
        // Taps while a sign-in is pending are dropped.
        if (!isSigningIn) {
            isSigningIn = true;
            SignInHelper.signIn(new SignInHelper.SignInCallback() {
                @Override
                public void onSuccess() {
                    // The sign-in may be saved after the user has left this screen, when only
                    // the application context is left and no dialog can be shown on it.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new SignInSuccessDialog(getContext()).show();
                    }
                    // Refreshing the user also calls updateSignInButton, which shows the new
                    // sign-in state; onError refreshes as well.
                    refreshUserInfo();
                    isSigningIn = false;
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShort(msg);
                    refreshUserInfo();
                    isSigningIn = false;
                }
            });
        }
    }

}
