/*
 * Robolectric tests for the home screen's lab tab: a platform list, a time table, and a two-page
 * tab bar with an indicator. Before each test, a user is signed in with the device id the app
 * reads. Two LabPlatform and two LabTimeTable rows are saved, and HomeActivity is opened with tab
 * 1 selected. idle() advances the main looper clock by a second so delayed work settles before the
 * asserts. Native graphics mode makes drawing the indicator produce real pixels.
 */
package com.prinevia.trickyhelper.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.LabTabBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.PrefsUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;

    @Before
    public void openLabTab() {
        PrefsUtils.putBoolean(app, "TRICKY_HELPER", "first_open", false);
        AVUser u = AVUser.logInAs("13800000000");
        // Uses the same device id the app reads, so the home screen keeps this account signed in.
        u.put("deviceId", AppUtils.getDeviceId());
        u.saveInBackground();
        // Rows are saved out of id order, 2 then 1; the test later expects 平台A, id 1, as the first
        // list row.
        row("LabPlatform", "id", 2, "name", "平台B", "url", "http://b.example/", "bonus", "10万", "star", 3, "shareCode", "BBB");
        row("LabPlatform", "id", 1, "name", "平台A", "url", "http://a.example/", "bonus", "5万", "star", 5, "shareCode", "AAA");
        row("LabTimeTable", "id", 1, "title", "晚场", "time", "20:00", "bonus", "100万");
        row("LabTimeTable", "id", 2, "title", "午场", "time", "12:00", "bonus", "50万");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tablayout_home)).getTabAt(1).select();
        idle();
    }

    /**
     * Saves one cloud row of the given class from key/value pairs; an odd-length list throws on
     * the last index.
     */
    private static void row(String type, Object... kv) {
        AVObject o = new AVObject(type);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        o.saveInBackground();
    }

    private static void idle() {
        // Runs due tasks and moves the clock forward one second, which also releases tasks posted
        // with short delays.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void platformRowsCopyCodeOpenLinkAndTimeTable() {
        // getChildAt(0) is the first laid-out row, which exists only because setup and idle ran
        // layout.
        View first = ((RecyclerView) home.findViewById(R.id.recycler_platform)).getChildAt(0);
        assertEquals("平台A", text(first, R.id.tv_item_platform_name));
        assertEquals("5万", text(first, R.id.tv_item_platform_bonus));
        // Clicking the row's code area copies its shareCode to the clipboard and toasts. Clicking
        // the other area opens its url with ACTION_VIEW.
        first.findViewById(R.id.flayout_item_platform).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals("AAA", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.llayout_item_platform).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://a.example/", open.getDataString());

        RecyclerView times = home.findViewById(R.id.recycler_time_table);
        // Both time table rows must be laid out; the first is the noon row, id 2.
        assertEquals(2, times.getChildCount());
        View noon = times.getChildAt(0);
        // Concatenating the three fields checks, in one compare, that each text lands in its own
        // view.
        assertEquals("午场12:0050万", text(noon, R.id.tv_item_time_table_title)
                + text(noon, R.id.tv_item_time_table_time) + text(noon, R.id.tv_item_time_table_bonus));
    }

    @Test
    public void tabBarIndicatorAndPagesMoveTogether() {
        LabTabBar bar = home.findViewById(R.id.tabbar_lab);
        ViewPager pager = home.findViewById(R.id.viewpager_lab);
        View indicator = home.findViewById(R.id.page_indicator_lab);
        // Selecting page 1 from the bar must move the pager and the selected states together.
        bar.getTabView(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(bar.getTabView(1).isSelected());
        assertFalse(bar.getTabView(0).isSelected());
        // Draws the indicator into an off-screen bitmap and samples its bottom row. With a width
        // of 400, x=300 lies under the right tab and must be the indicator colour. x=100, under
        // the left tab, must be fully transparent.
        Bitmap b = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(b));
        int w = b.getWidth(), y = b.getHeight() - 1;
        assertEquals(0xFF4F7FFA, b.getPixel(w * 3 / 4, y));
        assertEquals(0, b.getPixel(w / 4, y));

        // The reverse direction: moving the pager directly must update the bar's selected tab.
        pager.setCurrentItem(0);
        idle();
        assertTrue(bar.getTabView(0).isSelected());
        assertFalse(bar.getTabView(1).isSelected());
    }
}
