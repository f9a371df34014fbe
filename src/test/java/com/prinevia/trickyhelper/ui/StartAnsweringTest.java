/*
 * Drives the start button of HomeActivity and MainActivity and checks each gate expected before
 * screen capture: storage permission, overlay permission, a remind dialog leading to
 * SettingActivity, an answer-explanation dialog, then platform choice and capture consent, after
 * which CaptureService must start. seed fixes the prefs and signs in a user before every test.
 * seedConfig adds the CloudConfig row, and a test without it expects the config-failure toast.
 * Each gate is cleared by changing shadow state or prefs between taps, so the order of taps and
 * changes matters.
 */
package com.prinevia.trickyhelper.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.service.CaptureService;
import com.prinevia.trickyhelper.ui.widget.AnswerExplainDialog;
import com.prinevia.trickyhelper.ui.widget.ChooseDialog;
import com.prinevia.trickyhelper.ui.widget.ChoosePlatformDialog;
import com.prinevia.trickyhelper.ui.widget.RemindSettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.CloudConfig;
import unnamed.JsonUtils;
import unnamed.PrefsUtils;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAnsweringTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        // Static, so it keeps its value across tests; the second test sets it to true.
        CaptureService.running = false;
        // The third test turns this back on and checks it is still on at the end.
        PrefsUtils.putBoolean(app, "TRICKY_HELPER", "first_open", false);
        // Signs the phone's user in without the SMS steps and makes it current; the third test
        // reads freeTimes from it.
        AVUser u = AVUser.logInAs("13800000000");
        u.put("deviceId", AppUtils.getDeviceId());
        // The in-memory backend stores the row before this returns, so deviceId is saved before
        // any activity starts.
        u.saveInBackground();
    }

    /**
     * Three platforms give the three rows choosePlatform counts, with b second; 60000 and true are
     * checked again after the choice.
     */
    private void seedConfig() {
        AVObject c = new AVObject("CloudConfig");
        c.put("msgAffirmTime", 60000L);
        c.put("platforms", "a,b,c");
        c.put("isFree", true);
        c.saveInBackground();
    }

    /**
     * Idling runs what the click posted to the main looper, such as backend callbacks and dialogs,
     * before anything is asserted.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the latest dialog has the given type and is still showing.
     */
    private static Dialog dialog(Class<?> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(d) && d.isShowing());
        return d;
    }

    /** Picks platform "b" and checks the saved choice and the capture consent asked. */
    private Intent choosePlatform(Activity a) {
        ViewGroup rows = dialog(ChoosePlatformDialog.class).findViewById(R.id.llayout_choose_platform_list);
        assertEquals(3, rows.getChildCount());
        assertEquals("b", ((TextView) rows.getChildAt(1)).getText().toString());
        tap(rows.getChildAt(1));
        // The choice is expected to be merged into the cached cloud_config JSON with the seeded
        // fields kept.
        CloudConfig c = JsonUtils.fromJson(PrefsUtils.getString(app, "TRICKY_HELPER", "cloud_config", null), CloudConfig.class);
        assertEquals("b", c.getPlatform());
        assertEquals(60000L, c.getMsgAffirmTime());
        assertTrue(c.isFree());
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Only the low 16 bits count: a fragment's request gets the fragment's index in the upper
        // bits, so 0x10001 still reads as 1.
        assertEquals(1, r.requestCode & 0xffff);
        // The consent request must target the component of MediaProjectionManager's screen-capture
        // intent.
        assertEquals(app.getSystemService(android.media.projection.MediaProjectionManager.class)
                .createScreenCaptureIntent().getComponent(), r.intent.getComponent());
        return r.intent;
    }

    private void assertServiceStarted() {
        assertEquals(CaptureService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fragmentStartGoesThroughChecksToCapture() {
        seedConfig();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View start = home.findViewById(R.id.btn_main_start);
        tap(start);
        // With storage not granted, the tap only requests READ_EXTERNAL_STORAGE.
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // Cleared so the next started activity read is the overlay settings intent.
        shadowOf(app).clearNextStartedActivities();

        tap(start);
        // Without overlay permission, confirming the ChooseDialog opens the overlay settings
        // screen.
        tap(dialog(ChooseDialog.class).findViewById(R.id.tv_choose_confirm));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);

        tap(start);
        tap(dialog(RemindSettingDialog.class).findViewById(R.id.tv_remind_dialog_go));
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(start);
        // Once the explanation is confirmed, the next tap reaches the platform dialog.
        tap(dialog(AnswerExplainDialog.class).findViewById(R.id.tv_answer_explain_confirm));
        tap(start);
        Intent consent = choosePlatform(home);

        // Approving consent is expected to start CaptureService and then send a MAIN/HOME intent.
        shadowOf(home).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertServiceStarted();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void fragmentChecksCaptureAreaRunningServiceAndConfigError() {
        // Storage, overlay and explanation are cleared beforehand, leaving the capture rect,
        // service and config checks.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        PrefsUtils.putBoolean(app, "TRICKY_HELPER", "answer_explain", true);
        // A 300 by 100 rect still brings up the remind dialog, while 300 by 101 below gets past
        // it.
        PrefsUtils.putString(app, "TRICKY_HELPER", "capture_rect", JsonUtils.toJson(new Rect(0, 0, 300, 100)));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View start = home.findViewById(R.id.btn_main_start);
        tap(start);
        Dialog remind = dialog(RemindSettingDialog.class);
        remind.dismiss();

        PrefsUtils.putString(app, "TRICKY_HELPER", "capture_rect", JsonUtils.toJson(new Rect(0, 0, 300, 101)));
        CaptureService.running = true;
        tap(start);
        // With the service running, the tap shows no new dialog and no toast.
        assertSame(remind, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        CaptureService.running = false;
        tap(start);
        // No seedConfig here, so the toast asks to check the network because the config could not
        // be fetched.
        assertEquals("获取配置失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeConfigSignInOrGuideArrivesShowsNoDialog() {
        seedConfig();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        PrefsUtils.putBoolean(app, "TRICKY_HELPER", "first_open", true);
        PrefsUtils.putBoolean(app, "TRICKY_HELPER", "answer_explain", true);
        PrefsUtils.putString(app, "TRICKY_HELPER", "capture_rect", JsonUtils.toJson(new Rect(0, 0, 300, 101)));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        home.get().findViewById(R.id.btn_main_start).performClick();
        // Runs only ButterKnife's re-enable; the config is still on its way.
        shadowOf(Looper.getMainLooper()).runOneTask();
        home.get().findViewById(R.id.btn_main_sign_in).performClick();
        // Destroyed while the config, sign-in and guide work are still queued.
        home.pause().stop().destroy();
        // Lets the queued work finish after destroy; none of it may show a dialog.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        // The sign-in still gives the current user one free use.
        assertEquals(1, AVUser.getCurrentUser().getInt("freeTimes"));
        assertTrue(PrefsUtils.getBoolean(app, "TRICKY_HELPER", "first_open", false));
    }

    @Test
    public void mainActivityStartAsksStorageThenCaptures() {
        seedConfig();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View start = main.findViewById(R.id.btn_main_start);
        tap(start);
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // No remind or explanation dialog is expected here; the tap leads straight to the platform
        // dialog.
        tap(start);
        shadowOf(main).receiveResult(choosePlatform(main), Activity.RESULT_OK, new Intent());
        assertServiceStarted();
        assertTrue(main.isFinishing());
    }
}
