/*
 * Robolectric tests for the home screen's bottom tabs and the account views it fills from the
 * signed-in user. Each test first calls user(), which writes the device id, signs in a user whose
 * deviceId matches, saves any extra fields and builds HomeActivity. The other helpers click views
 * or tabs and then drain the main looper, so callbacks and UI updates land before the asserts.
 * Icons are compared by the resource id their drawable came from, and navigation is read from the
 * application's started-activity queue.
 */
package com.prinevia.trickyhelper.ui;

import android.app.Application;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.ChooseDialog;
import com.prinevia.trickyhelper.ui.widget.GuideDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefsUtils;
import unnamed.QuestionDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Shared application context, used both for the secure settings and for the preference store.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by user(); every helper looks views up in it, so user() must run first in each test.
     */
    private HomeActivity home;

    /** Signs in a user on this device (ANDROID_ID "dev-1") and opens the home screen. */
    private AVUser user(Object... fields) {
        // The home screen compares this id with the user's deviceId; both are "dev-1" unless a
        // test overrides the field.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        // Marks the app as already opened before the activity is built.
        PrefsUtils.putBoolean(app, "TRICKY_HELPER", "first_open", false);
        AVUser u = AVUser.logInAs("13800000000");
        u.put("deviceId", "dev-1");
        // Fields come as key/value pairs, so ("successTimes", 7) becomes put("successTimes", 7).
        // They are applied after deviceId, which lets a test replace it, as the other-phone test
        // does. An odd-length list throws on the last index.
        for (int i = 0; i < fields.length; i += 2) u.put((String) fields[i], fields[i + 1]);
        u.saveInBackground();
        // setup() drives create, start and resume; idle() then lets posted work such as the
        // account refresh finish.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return u;
    }

    /**
     * Runs every task already queued on the paused main looper without moving the clock, so
     * delayed tasks stay pending.
     */
    private void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view of the home screen and drains the looper so the click's effects are visible to
     * the next assert.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * Same for the most recent dialog, which must already be showing.
     */
    private void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the parent of the tab's custom view, which is the view TabLayout listens to for
     * selection.
     */
    private void selectTab(int i) {
        TabLayout tabs = home.findViewById(R.id.tablayout_home);
        ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
        idle();
    }

    /**
     * Answers the resource id the tab's drawable was created from, so icons compare as R.mipmap
     * ids rather than as pixels.
     */
    private int icon(int i) {
        TabLayout tabs = home.findViewById(R.id.tablayout_home);
        return shadowOf(((ImageView) tabs.getTabAt(i).getCustomView()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchIconsAndPagesAndBackTwiceLeaves() {
        // Tab 0 starts selected, so only its icon uses the select variant.
        user();
        ViewPager pager = home.findViewById(R.id.viewpager_home);
        assertEquals(R.mipmap.ic_tab_main_select, icon(0));
        assertEquals(R.mipmap.ic_tab_lab, icon(1));
        selectTab(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.ic_tab_main, icon(0));
        assertEquals(R.mipmap.ic_tab_user_select, icon(2));
        selectTab(1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.ic_tab_lab_select, icon(1));
        assertEquals(R.mipmap.ic_tab_user, icon(2));

        // The first back press only shows the exit hint toast; the second, with no idle in
        // between, finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void countersShowTheAccount() {
        // The expiry is set 50.5 hours ahead. Fifty hours is 2 days and 2 hours, and the extra
        // half hour is dropped from the text. That margin keeps the shown value stable despite the
        // time that passes before the view reads the clock.
        long hour = 3600000L;
        user("successTimes", 7, "payTimes", 3, "freeTimes", 5,
                "vipExpire", System.currentTimeMillis() + 50 * hour + hour / 2);
        assertEquals("7", text(R.id.tv_main_success_times));
        assertEquals("兑换次数 3", text(R.id.tv_main_pay_times));
        assertEquals("赠送次数 5", text(R.id.tv_main_free_times));
        assertEquals("会员剩余2天2小时", text(R.id.tv_main_pay_duration));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_main_pay_duration).getVisibility());
    }

    @Test
    public void accountOfAnotherPhoneIsLoggedOut() {
        // Overrides the default deviceId so it no longer equals the ANDROID_ID "dev-1". The home
        // screen must then log out, open PhoneLoginActivity and finish.
        user("deviceId", "other-phone");
        assertEquals("该账户在其他设备上登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(AVUser.getCurrentUser());
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void userTab() {
        // isGenesis drives the old-friend greeting checked on the user tab.
        user("isGenesis", true);
        selectTab(2);
        assertEquals("嗨！老朋友", text(R.id.tv_user_name));
        assertEquals("13800000000", text(R.id.tv_user_phone));

        // With the danmu setting on, a click asks for confirmation first; cancelling keeps it on.
        click(R.id.flayout_user_danmu);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseDialog);
        dialogClick(R.id.tv_choose_cancel);
        assertEquals("开启", text(R.id.tv_user_danmu));
        click(R.id.flayout_user_danmu);
        dialogClick(R.id.tv_choose_confirm);
        assertEquals("关闭", text(R.id.tv_user_danmu));
        // The getBoolean default is the opposite of the expected value, so the assert passes only
        // if a value was stored.
        assertFalse(PrefsUtils.getBoolean(app, "TRICKY_HELPER", "show_danmu", true));
        // Turning it back on needs no dialog: one click switches it on and stores true.
        click(R.id.flayout_user_danmu);
        assertEquals("开启", text(R.id.tv_user_danmu));
        assertTrue(PrefsUtils.getBoolean(app, "TRICKY_HELPER", "show_danmu", false));

        click(R.id.flayout_user_question);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuestionDialog);
        click(R.id.flayout_user_guide);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);

        // Logging out also asks first; the user stays signed in until the dialog is confirmed.
        click(R.id.flayout_user_logout);
        assertNotNull(AVUser.getCurrentUser());
        dialogClick(R.id.tv_choose_confirm);
        assertNull(AVUser.getCurrentUser());
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void plainAccountHasNoVipTimeAndIsANewFriend() {
        // An expiry one second in the past hides the membership time. Without isGenesis the
        // greeting is the new-friend one.
        user("vipExpire", System.currentTimeMillis() - 1000);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_main_pay_duration).getVisibility());
        selectTab(2);
        assertEquals("嗨！新朋友", text(R.id.tv_user_name));
    }
}
