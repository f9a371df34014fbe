/*
 * Tests the card redemption screen against the cloud SDK under Robolectric. card seeds ZBCard
 * rows, and redeem types a card id, clicks the button, idles the main looper and returns the
 * latest toast. The second test covers the copy actions, the external link intent and the version
 * label.
 */
package com.prinevia.trickyhelper.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.prinevia.trickyhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    private static final long DAY = 86400000L;

    /**
     * userId names the user who redeemed the card. U1 is seeded as already taken by another user.
     */
    private static void card(String id, String type, int times, int days, String userId) {
        AVObject o = new AVObject("ZBCard");
        o.put("cardId", id);
        o.put("cardType", type);
        o.put("times", times);
        o.put("duration", days);
        o.put("userId", userId);
        o.saveInBackground();
    }

    private static String redeem(Activity a, String id) {
        ((EditText) a.findViewById(R.id.edt_exchange)).setText(id);
        a.findViewById(R.id.btn_exchange).performClick();
        // Idling runs the click's cloud callbacks, so the toast is in place when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cardsAddTimesAndVipDaysOnce() throws Exception {
        // VIP already runs for one day, which shows that a vip card extends the current expiry.
        long expire = System.currentTimeMillis() + DAY;
        AVUser u = AVUser.logInAs("13800000000");
        u.put("payTimes", 2);
        u.put("vipExpire", expire);
        u.saveInBackground();
        card("T1", "times", 5, 0, "");
        card("V1", "vip", 0, 30, "");
        card("U1", "times", 5, 0, "13900000000");
        Activity a = Robolectric.buildActivity(ExchangeActivity.class).setup().get();

        // T1 adds 5 searches and V1 adds 30 days.
        assertEquals("兑换成功", redeem(a, "T1"));
        assertEquals("兑换成功", redeem(a, "V1"));
        u = AVUser.logInAs("13800000000");
        // 2 paid searches plus the 5 from T1 give 7.
        assertEquals(7, u.getInt("payTimes"));
        // The 30 days are added to the existing expiry, not to the current time.
        assertEquals(expire + 30 * DAY, u.getLong("vipExpire"));
        final List<AVObject> used = new ArrayList<>();
        new AVQuery<>("ZBCard").whereEqualTo("userId", "13800000000").findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                used.addAll(list);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Both redeemed cards now carry this user's id, and the second one has a useTime.
        assertEquals(2, used.size());
        assertNotNull(used.get(1).getString("useTime"));

        // Reusing a card and using one taken by another user both give the already-used message.
        // An unknown id gives the not-found message.
        assertEquals("该兑换卡已使用", redeem(a, "T1"));
        assertEquals("该兑换卡已使用", redeem(a, "U1"));
        assertEquals("该兑换卡不存在", redeem(a, "X9"));
        // Refused redemptions leave payTimes at 7.
        assertEquals(7, AVUser.logInAs("13800000000").getInt("payTimes"));
    }

    @Test
    public void copyLinksAndVersion() {
        Activity a = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        a.findViewById(R.id.tv_exchange_copy_qq).performClick();
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Idling between clicks lets the first copy's toast and posts finish before the next
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_exchange_copy_url).performClick();
        assertEquals("https://weidian.com/?userid=1000000000", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.flayout_exchange_extract).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The extract view opens its link through an ACTION_VIEW intent, which Robolectric records
        // instead of launching.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://extract.example/?u=1", i.getDataString());
        // The label shows the version name after a fixed prefix.
        assertEquals("当前版本 1.0.0", ((TextView) a.findViewById(R.id.tv_exchange_version)).getText().toString());
    }
}
