/*
 * Robolectric tests for the splash routing, phone login and account setup flows, run against the
 * cloud SDK's user, SMS, captcha, query and push services. Every test fixes ANDROID_ID to "dev-1",
 * which the app stores as the account's deviceId. Screens are driven by typing and clicking, then
 * draining the main looper. Results are read from the next started activity, the latest toast or
 * dialog, and cloud rows fetched with first(). login() chains sendCode() and the SMS step, so the
 * captcha must be answered before the SMS code exists.
 */
package com.prinevia.trickyhelper.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVCaptcha;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVSMS;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.PushService;
import com.prinevia.trickyhelper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Set in setUp from the Robolectric application before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the splash screen and advances the clock two seconds so its delayed routing runs.
     * Answers the class of the screen it started, or null.
     */
    private String splashTarget() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return started();
    }

    private String started() {
        // getNextStartedActivity removes the intent it returns, so each call reports only the
        // starts since the previous read.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static AVObject first(String cls, String key, Object value) {
        // The callback cannot assign a local, so the result goes through a one-element array. It
        // stays null when the query finds nothing, which the Genesis check relies on.
        final AVObject[] out = new AVObject[1];
        new AVQuery<>(cls).whereEqualTo(key, value).getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject o, AVException e) {
                out[0] = o;
            }
        });
        // Lets the query callback run before the value is read.
        idle();
        return out[0];
    }

    private static void type(Object root, int id, String text) {
        // The root is cast by kind, since both Dialog and Activity offer findViewById.
        EditText edt = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        edt.setText(text);
    }

    /** Send code: phone, captcha dialog, the captcha as read off the image; answers the dialog. */
    private static Dialog sendCode(PhoneLoginActivity a, String phone, String captcha) {
        type(a, R.id.edt_phone_login_phone, phone);
        a.findViewById(R.id.tv_phone_login_send_msg).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // null means typing the captcha the service last produced, the correct answer. Any other
        // string is typed as given, to test rejection.
        type(d, R.id.edt_dialog_validate_phone, captcha == null ? AVCaptcha.readLastCaptcha() : captcha);
        d.findViewById(R.id.btn_dialog_validate_phone_confirm).performClick();
        idle();
        // Returned so callers can check that the dialog closed on a right captcha or stayed open
        // on a wrong one.
        return d;
    }

    /** The whole login by phone; answers the screen. */
    private PhoneLoginActivity login(String phone) {
        PhoneLoginActivity a = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // A correct captcha must close the dialog before the SMS code can be read.
        assertFalse(sendCode(a, phone, null).isShowing());
        type(a, R.id.edt_phone_login_check_code, AVSMS.readLastSms(phone));
        a.findViewById(R.id.btn_phone_login).performClick();
        idle();
        // Drained twice so work queued by callbacks of the first pass also completes before the
        // screen is returned.
        idle();
        return a;
    }

    @Test
    public void splashRoutesByAccountAndSetsPushTarget() {
        // With no current user, the splash opens the phone login screen.
        assertEquals(PhoneLoginActivity.class.getName(), splashTarget());
        AVUser u = AVUser.logInAs("13800000000");
        // status 0 routes to HomeActivity; status 1 starts nothing and shows the banned toast.
        u.put("status", 0);
        u.saveInBackground();
        assertEquals(HomeActivity.class.getName(), splashTarget());
        u.put("status", 1);
        u.saveInBackground();
        assertNull(splashTarget());
        assertEquals("您的帐号被封了，请QQ联系工作人员。", ShadowToast.getTextOfLatestToast());

        // The splash also registered this device's installation, and a push's notification must
        // open HomeActivity.
        assertNotNull(first("_Installation", "objectId", AVInstallation.getCurrentInstallation().getObjectId()));
        PushService.sendPush("新题库上线");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void newAccountGetsFreeSearchesShareCodeAndDevice() {
        // After login, the send button shows the sent text and stays disabled.
        TextView send = login("13800000001").findViewById(R.id.tv_phone_login_send_msg);
        assertEquals("验证码已发送", send.getText().toString());
        assertFalse(send.isEnabled());
        assertEquals(HomeActivity.class.getName(), started());
        AVObject u = first("_User", "mobilePhoneNumber", "13800000001");
        // A fresh account gets 36 free searches, a five-character code of digits and capital
        // letters, this device id, and both flags false.
        assertEquals(36, u.getInt("freeTimes"));
        assertTrue(u.getString("shareCode").matches("[0-9A-Z]{5}"));
        assertEquals("dev-1", u.getString("deviceId"));
        assertFalse(u.getBoolean("isNew"));
        assertFalse(u.getBoolean("isGenesis"));
    }

    @Test
    public void genesisIsTakenOverAndExistingAccountRecordsDevice() {
        // A Genesis row keyed by this device id. A new login takes over its free times and share
        // code, and the row is deleted.
        AVObject g = new AVObject("Genesis");
        g.put("userId", "dev-1");
        g.put("freeTimes", 7);
        g.put("shareCode", "AB12C");
        g.saveInBackground();
        login("13800000002");
        assertEquals(HomeActivity.class.getName(), started());
        AVObject u = first("_User", "mobilePhoneNumber", "13800000002");
        assertTrue(u.getBoolean("isGenesis"));
        assertEquals(7, u.getInt("freeTimes"));
        assertEquals("AB12C", u.getString("shareCode"));
        assertEquals("dev-1", u.getString("deviceId"));
        assertNull(first("Genesis", "userId", "dev-1"));

        // An existing account (isNew false) keeps its 5 free times instead of the new-account
        // grant, and its deviceId moves from "other" to "dev-1".
        AVUser old = AVUser.logInAs("13800000003");
        old.put("isNew", false);
        old.put("freeTimes", 5);
        old.put("deviceId", "other");
        old.saveInBackground();
        // Signed out so the login screen starts with no current user.
        AVUser.logOut();
        login("13800000003");
        assertEquals(HomeActivity.class.getName(), started());
        u = first("_User", "mobilePhoneNumber", "13800000003");
        assertEquals("dev-1", u.getString("deviceId"));
        assertEquals(5, u.getInt("freeTimes"));
    }

    @Test
    public void wrongInputsAreRefused() {
        PhoneLoginActivity a = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // A seven-digit phone is refused before any request, so the toast is checked without
        // idling.
        type(a, R.id.edt_phone_login_phone, "1380000");
        a.findViewById(R.id.tv_phone_login_send_msg).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        idle();
        type(a, R.id.edt_phone_login_phone, "13800000004");
        // A three-digit check code is refused locally as well.
        type(a, R.id.edt_phone_login_check_code, "123");
        a.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        idle();
        type(a, R.id.edt_phone_login_phone, "1380000");
        a.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        idle();

        // A wrong captcha keeps the dialog open and sends no SMS.
        Dialog d = sendCode(a, "13800000004", "????");
        assertEquals("Invalid captcha code.", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertNull(AVSMS.readLastSms("13800000004"));
        d.cancel();
        sendCode(a, "13800000004", null);
        // Types whichever of the two codes differs from the one sent, so the code is wrong
        // whatever was sent.
        type(a, R.id.edt_phone_login_check_code, "000000".equals(AVSMS.readLastSms("13800000004")) ? "111111" : "000000");
        a.findViewById(R.id.btn_phone_login).performClick();
        idle();
        // The service's error text is appended to the failure toast; nothing starts and nobody
        // stays signed in.
        assertEquals("登录失败:Invalid SMS code.", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertNull(AVUser.getCurrentUser());
    }
}
