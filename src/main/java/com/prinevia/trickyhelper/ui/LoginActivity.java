/*
 * Acts as a splash screen. onCreate registers the push installation and schedules splash to run
 * two seconds later. splash sends a signed-in user with status 0 to HomeActivity. Any other status
 * only shows a toast and leaves this screen open, and a missing user goes to PhoneLoginActivity.
 */
package com.prinevia.trickyhelper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.PushService;
import com.prinevia.trickyhelper.R;

import unnamed.ToastUtils;

public class LoginActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before splash runs.
     */
    public static final int splashTime = 2000; // ms

    private Handler handler;

    private Runnable splash = new Runnable() {
        @Override
        public void run() {
            AVUser currentUser = AVUser.getCurrentUser();
            if (currentUser != null) {
                // 检查账号是否被封
                int status = currentUser.getInt("status");
                if (status == 0) {
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    ToastUtils.showLong("您的帐号被封了，请QQ联系工作人员。");
                }
            } else {
                startActivity(new Intent(LoginActivity.this, PhoneLoginActivity.class));
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        handler = new Handler();
        handler.postDelayed(splash, splashTime);
        startPushService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending splash so it never starts another screen after this one is
        // destroyed.
        handler.removeCallbacks(splash);
    }

    /**
     * 启动推送服务
     */
    private void startPushService() {
        AVInstallation.getCurrentInstallation().saveInBackground();
        // Push notifications opened without their own target will launch HomeActivity.
        PushService.setDefaultPushCallback(this, HomeActivity.class);
    }

}
