/*
 * Robolectric tests for the main page's daily sign-in and share-code exchange, with data kept in
 * the cloud SDK's store. open() seeds a CloudConfig row with shareBonus 3 and a friend account
 * with code BBBBB and 1 free time. It then seeds the device's own account, with code AAAAA and 5
 * free times, which becomes the current user because it signs in last. Tests click through the
 * page and its dialogs, draining the main looper after each click. They compare both the shown
 * counters and the stored freeTimes read back with freeTimes().
 */
package com.prinevia.trickyhelper.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.InviteFriendDialog;
import com.prinevia.trickyhelper.ui.widget.SignInSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.PrefsUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    /** Seeds the user of this device (ANDROID_ID "dev-1"), then a friend with code BBBBB. */
    private void open(Object... fields) {
        // Matches the deviceId saved below, so the home screen keeps the account signed in.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        PrefsUtils.putBoolean(app, "TRICKY_HELPER", "first_open", false);
        AVObject config = new AVObject("CloudConfig");
        config.put("shareBonus", 3);
        config.saveInBackground();
        // Signed in only to create and save the friend; the later logInAs replaces the current
        // user.
        AVUser friend = AVUser.logInAs("13900000000");
        friend.put("shareCode", "BBBBB");
        friend.put("freeTimes", 1);
        friend.saveInBackground();
        AVUser u = AVUser.logInAs("13800000000");
        u.put("deviceId", "dev-1");
        u.put("shareCode", "AAAAA");
        u.put("freeTimes", 5);
        // Extra key/value pairs are applied last and can override the defaults above.
        for (int i = 0; i < fields.length; i += 2) u.put((String) fields[i], fields[i + 1]);
        u.saveInBackground();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Opens the exchange dialog from the page, types the code and presses exchange.
     */
    private void exchange(String code) {
        click(R.id.flayout_main_input_share_code);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_input_share_code)).setText(code);
        dialogClick(R.id.btn_input_share_code_exchange);
    }

    /**
     * Reads the stored count for a phone from the _User table rather than the local user object,
     * so the assert shows what was saved. Throws if no row matches.
     */
    private int freeTimes(String phone) {
        final AVObject[] row = new AVObject[1];
        new AVQuery<AVObject>("_User").whereEqualTo("mobilePhoneNumber", phone)
                .getFirstInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject o, AVException e) {
                        row[0] = o;
                    }
                });
        idle();
        return row[0].getInt("freeTimes");
    }

    private static String today() {
        // Same yyyy-MM-dd shape as the stored signInDate; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    @Test
    public void signInOncePerDay() {
        // A past signInDate makes today's sign-in available.
        open("signInDate", "2000-01-01");
        Button signIn = home.findViewById(R.id.btn_main_sign_in);
        assertTrue(signIn.isEnabled());
        click(R.id.btn_main_sign_in);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignInSuccessDialog);
        assertEquals("已签到", signIn.getText().toString());
        assertFalse(signIn.isEnabled());
        // Sign-in adds one free time: 5 becomes 6, both on screen and in storage.
        assertEquals("赠送次数 6", ((TextView) home.findViewById(R.id.tv_main_free_times)).getText().toString());
        assertEquals(6, freeTimes("13800000000"));

        // A second sign-in on the same day is refused and adds nothing.
        click(R.id.btn_main_sign_in);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(6, freeTimes("13800000000"));
        assertEquals(today(), AVUser.getCurrentUser().getString("signInDate"));
    }

    @Test
    public void signInThatIsNotSavedIsNotCounted() {
        open("signInDate", "2000-01-01");
        // Deleting the stored row makes the sign-in save fail. The local count, the date and the
        // enabled button must stay as they were.
        AVUser.getCurrentUser().deleteInBackground();
        click(R.id.btn_main_sign_in);
        assertEquals("签到失败：Object not found.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, AVUser.getCurrentUser().getInt("freeTimes"));
        assertEquals("2000-01-01", AVUser.getCurrentUser().getString("signInDate"));
        assertTrue(home.findViewById(R.id.btn_main_sign_in).isEnabled());
    }

    @Test
    public void inviteAndExchangeShareCodes() {
        open();
        click(R.id.btn_main_invite);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteFriendDialog);
        assertEquals("AAAAA", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_invite_friend_share_code)).getText().toString());
        // Sharing sends ACTION_SEND to one named package, with the user's own code in the text.
        dialogClick(R.id.flayout_invite_friend_share);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("AAAAA"));

        // Exchanging the friend's code adds shareBonus 3 to both sides: 5+3 = 8 for this user and
        // 1+3 = 4 for the friend. The dialog then closes.
        exchange("BBBBB");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("赠送次数 8", ((TextView) home.findViewById(R.id.tv_main_free_times)).getText().toString());
        assertEquals(8, freeTimes("13800000000"));
        assertEquals(4, freeTimes("13900000000"));

        // Only one exchange per account; the second is refused and the count stays 8.
        exchange("BBBBB");
        assertEquals("您已经兑换过分享码了", ShadowToast.getTextOfLatestToast());
        assertEquals(8, freeTimes("13800000000"));
    }

    @Test
    public void shareCodeRules() {
        open();
        click(R.id.flayout_main_input_share_code);
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.edt_input_share_code);
        Button exchange = ShadowDialog.getLatestDialog().findViewById(R.id.btn_input_share_code_exchange);
        // The button is enabled only for five characters.
        code.setText("BBBB");
        assertFalse(exchange.isEnabled());
        code.setText("ZZZZZ");
        assertTrue(exchange.isEnabled());
        dialogClick(R.id.btn_input_share_code_exchange);
        // An unknown code and the user's own code are both refused, leaving the count at 5.
        assertEquals("分享码不存在", ShadowToast.getTextOfLatestToast());
        exchange("AAAAA");
        assertEquals("不能兑换自己的分享码", ShadowToast.getTextOfLatestToast());
        assertEquals(5, freeTimes("13800000000"));
    }
}
