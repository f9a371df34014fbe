/*
 * Runs the app's main screen. It shows the current user's success, pay and free counts, read from
 * the cloud user record, and opens the guide on the first launch. It also drives the start flow.
 * Start first checks storage permission and CaptureChecker, then loads the cloud config and lets
 * the user pick a platform. The choice is saved as JSON in preferences, and the app then gets a
 * screen capture grant. Once the grant arrives, the result code, grant intent and projection
 * manager are put on MyApplication, CaptureService is started and this activity finishes.
 */
package com.prinevia.trickyhelper.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;

import com.prinevia.trickyhelper.MyApplication;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.service.CaptureService;
import com.prinevia.trickyhelper.ui.widget.ChoosePlatformDialog;
import com.prinevia.trickyhelper.ui.widget.GuideDialog;
import com.prinevia.trickyhelper.ui.widget.InputShareCodeDialog;
import com.prinevia.trickyhelper.ui.widget.InviteFriendDialog;

import unnamed.CaptureChecker;
import unnamed.CloudConfig;
import unnamed.CloudConfigLoader;
import unnamed.JsonUtils;
import unnamed.PrefsUtils;
import unnamed.QuestionDialog;
import unnamed.ShareCodeFormatter;
import unnamed.ToastUtils;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * Request code for the system screen capture prompt, matched again in onActivityResult.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 1;

    /**
     * Request codes passed to requestPermissions for the storage prompt and the phone-state
     * prompt.
     */
    public static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    public static final int PERMISSIONS_READ_PHONE_STATE = 802;

    @BindView(R.id.tv_main_success_times)
    TextView tvSuccessTimes;
    @BindView(R.id.tv_main_pay_times)
    TextView tvPayTimes;
    @BindView(R.id.tv_main_free_times)
    TextView tvFreeTimes;

    /**
     * Holds the last screen capture grant. A code of 0 or a null intent means none has been
     * obtained yet, and startCaptureService uses that to decide whether to ask the system.
     */
    private MediaProjectionManager mediaProjectionManager;
    private int captureResultCode;
    private Intent captureResultIntent;

    /**
     * Both dialogs are created on the first tap and reused on later taps, so the exchange listener
     * is attached only once.
     */
    private InputShareCodeDialog inputShareCodeDialog;
    private InviteFriendDialog inviteFriendDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView because the binding looks up views in the inflated layout.
        // firstOpenGuide then relies on tvFreeTimes being set.
        ButterKnife.bind(this);

        // Kept so it can build the capture prompt intent and be handed to MyApplication later.
        mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        ShareCodeFormatter.init(this);

        firstOpenGuide();
        requestPermission();
    }

    private void firstOpenGuide() {
        // The first_open flag defaults to true, so a fresh install shows the guide. The flag is
        // cleared only inside the runnable, after the guide has been shown.
        if (PrefsUtils.getBoolean(this, "TRICKY_HELPER", "first_open", true)) {
            // Posting through a bound view defers the dialog by 500 ms instead of showing it
            // during onCreate.
            tvFreeTimes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickGuide();
                    PrefsUtils.putBoolean(getApplicationContext(), "TRICKY_HELPER", "first_open", false);
                }
            }, 500);
        }
    }

    private void requestPermission() {
        // Asked on every creation for as long as phone-state access is not granted.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_READ_PHONE_STATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the counts each time the screen comes back to the foreground,
        // for example on return from ExchangeActivity.
        updateUserInfo();
    }

    @OnClick(R.id.tv_main_title_left)
    void clickPay() {
        startActivity(new Intent(this, ExchangeActivity.class));
    }

    @OnClick(R.id.tv_main_title_right)
    void clickSetting() {
        // When storage access is missing, the tap only raises the prompt. The settings screen
        // opens on a later tap once access is granted.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_EXTERNAL_STORAGE);
        } else {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    @OnClick(R.id.flayout_main_input_share_code)
    void clickInputShareCode() {
        if (inputShareCodeDialog == null) {
            inputShareCodeDialog = new InputShareCodeDialog(this);
            inputShareCodeDialog.setExchangeSuccessListener(new InputShareCodeDialog.ExchangeSuccessListener() {
                @Override
                public void onExchanged() {
                    updateUserInfo();
                }
            });
        }

        inputShareCodeDialog.show();
    }

    @OnClick(R.id.btn_main_start)
    void start() {
        // Same gate as settings: without storage access the tap only asks. With access, the cloud
        // config is loaded only if CaptureChecker allows a start.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_EXTERNAL_STORAGE);
        } else {
            if (CaptureChecker.getInstance().canStart(this)) {
                getCloudConfig();
            }
        }
    }

    @OnClick(R.id.flayout_main_invite)
    void clickInvite() {
        if (inviteFriendDialog == null) {
            inviteFriendDialog = new InviteFriendDialog(this);
        }

        inviteFriendDialog.show();
    }

    @OnClick(R.id.tv_main_question)
    void clickQuestion() {
        new QuestionDialog(this).show();
    }

    @OnClick(R.id.tv_main_guide)
    void clickGuide() {
        new GuideDialog(this).show();
    }

    private void getCloudConfig() {
        // The callback arrives asynchronously. Success leads to the platform dialog, and an error
        // only shows its message as a toast.
        CloudConfigLoader.loadConfig(new CloudConfigLoader.ConfigCallback() {
            @Override
            public void onConfig(final long msgAffirmTime, String[] platforms, final boolean isFree) {
                ChoosePlatformDialog choosePlatformDialog = new ChoosePlatformDialog(MainActivity.this, platforms);
                choosePlatformDialog.setOnPlatformChosenListener(new ChoosePlatformDialog.OnPlatformChosenListener() {
                    @Override
                    public void onPlatformChosen(String platform) {
                        // The chosen platform is stored together with the config's msgAffirmTime
                        // and isFree values as JSON under cloud_config in the TRICKY_HELPER
                        // preferences, before any capture is requested.
                        CloudConfig cloudConfig = new CloudConfig(msgAffirmTime, platform, isFree);
                        PrefsUtils.putString(getApplicationContext(), "TRICKY_HELPER", "cloud_config",
                                JsonUtils.toJson(cloudConfig));
                        startCaptureService();
                    }
                });

                // The activity may already be closing by the time the config arrives, so the
                // dialog is shown only while it is still alive.
                if (!MainActivity.this.isFinishing()) {
                    choosePlatformDialog.show();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private void updateUserInfo() {
        AVUser currentUser = AVUser.getCurrentUser();
        // With no logged-in user the labels keep whatever text they had.
        if (currentUser == null) {
            return;
        }
        // Pulls the latest user record from the cloud. The callback then reads the current user
        // again rather than the returned object, and changes labels only when there was no error.
        currentUser.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                AVUser userInfo = AVUser.getCurrentUser();
                if (e == null && userInfo != null) {
                    // The success count is shown as a bare number, while the pay and free counts
                    // carry a text label in front.
                    tvSuccessTimes.setText(userInfo.getInt("successTimes") + "");
                    tvPayTimes.setText("兑换次数 " + userInfo.getInt("payTimes"));
                    tvFreeTimes.setText("赠送次数 " + userInfo.getInt("freeTimes"));
                }
            }
        });
    }

    // reuses an earlier screen capture grant if there is one, else asks for it
    private void startCaptureService() {
        // Code 0 is RESULT_CANCELED, so a cancelled grant counts as none.
        if (captureResultIntent == null || captureResultCode == 0) {
            // The projection manager is stored on MyApplication before the user answers the
            // prompt.
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
            ((MyApplication) getApplication()).setProjectionManager(mediaProjectionManager);
        } else {
            ((MyApplication) getApplication()).setResultCode(captureResultCode);
            ((MyApplication) getApplication()).setProjectionData(captureResultIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // Only a RESULT_OK answer that comes with a non-null grant intent goes further. Any
            // other answer leaves the cached grant unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            if (resultCode == 0) {
                return;
            }

            captureResultCode = resultCode;
            captureResultIntent = data;
            ((MyApplication) getApplication()).setResultCode(captureResultCode);
            ((MyApplication) getApplication()).setProjectionData(captureResultIntent);
            ((MyApplication) getApplication()).setProjectionManager(mediaProjectionManager);

            // The service starts only after MyApplication holds the code, the grant and the
            // manager. The activity then finishes while the service carries on.
            startService(new Intent(getApplicationContext(), CaptureService.class));
            finish();
        }
    }

}
