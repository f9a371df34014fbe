/*
 * Runs the capture service end to end under Robolectric with native graphics. Each test seeds the
 * cloud user, local prefs and projection data through start, builds the service, and drives its
 * float window with clicks and touches. Screen content is painted straight into the service's
 * ImageReader surface, and answers come from a local SearchEngineServer. Results are read from the
 * window text, private service fields and log lines. Worker threads run in real time while delayed
 * posts wait on the looper clock, so tests alternate real sleeps with looper idling.
 */
package com.prinevia.trickyhelper.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjectionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.prinevia.trickyhelper.MyApplication;
import com.prinevia.trickyhelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNativeImageReader;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import searchengine.SearchEngineServer;
import unnamed.JsonUtils;
import unnamed.PrefsUtils;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CaptureServiceTest.OneBufferReader.class)
public class CaptureServiceTest {
    /**
     * The native ImageReader of Robolectric's runtime hands out its one buffer on every acquire, so
     * acquireLatestImage (acquire until none is left) never returns; here it is one acquire.
     */
    @Implements(value = ImageReader.class, callNativeMethodsByDefault = true)
    public static class OneBufferReader extends ShadowNativeImageReader {
        @RealObject
        ImageReader reader;

        @Implementation
        protected Image acquireLatestImage() {
            return reader.acquireNextImage();
        }
    }

    private final MyApplication app = MyApplication.getInstance();
    private SearchEngineServer engine;
    private ServiceController<CaptureService> controller;
    private View window;
    /**
     * Written into cloud_config as the roomId value. false switches danmu off for every user.
     */
    private boolean isFree = true;

    @Before
    public void engine() throws Exception {
        // The port actually used is read back with getPort when start stores the search host.
        engine = new SearchEngineServer(0);
        engine.start();
    }

    @After
    public void stop() {
        engine.stop();
    }

    /**
     * Seeds one user with the given VIP expiry and free count plus one paid search, so payTimes is
     * what is left once freeTimes runs out.
     */
    private void start(long vipExpire, int freeTimes) throws Exception {
        AVUser u = AVUser.logInAs("13800000000");
        u.put("vipExpire", vipExpire);
        u.put("freeTimes", freeTimes);
        u.put("payTimes", 1);
        u.saveInBackground();
        // Session p1 matches the platform of the cached question rows and the name of the danmu
        // room the tests create.
        PrefsUtils.putString(app, "TRICKY_HELPER", "cloud_config", "{\"sessionKey\":60000,\"session\":\"p1\",\"roomId\":" + isFree + "}");
        // The capture area is 720 x 400 px with its top at y 100. drawQuestion and
        // floatWindowControls depend on these numbers.
        PrefsUtils.putString(app, "TRICKY_HELPER", "capture_rect", JsonUtils.toJson(new Rect(0, 100, 720, 500)));
        PrefsUtils.putString(app, "TRICKY_HELPER", "search_host", "127.0.0.1:" + engine.getPort());
        // The projection result, data and manager are set on the application before the service is
        // built, so the service finds them when it starts.
        app.setResultCode(Activity.RESULT_OK);
        app.setProjectionData(new Intent());
        app.setProjectionManager(app.getSystemService(MediaProjectionManager.class));
        controller = Robolectric.buildService(CaptureService.class).create().startCommand(0, 1);
        // Runs what create and startCommand posted, so the float window exists before captureView
        // is read.
        ShadowLooper.idleMainLooper();
        window = field("captureView");
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) {
        try {
            java.lang.reflect.Field f = CaptureService.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(controller.get());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The search has been counted and the next tap is taken. */
    private boolean spent(String key) {
        // Requires both conditions, so a test does not click again while the previous search still
        // holds the flag.
        return user(key) == 0 && !this.<AtomicBoolean>field("searching").get();
    }

    private String text() {
        return ((TextView) window.findViewById(R.id.tv_window_layout)).getText().toString();
    }

    private void click(int id) {
        window.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AVObject row(String className, String key, String value) {
        // A one-element array lets the anonymous callback hand its result out. It stays null when
        // no row matches or the query fails.
        final AVObject[] out = new AVObject[1];
        new AVQuery<>(className).whereEqualTo(key, value).getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                out[0] = object;
            }
        });
        // Idling runs the query callback before the value is returned.
        ShadowLooper.idleMainLooper();
        return out[0];
    }

    private static int user(String key) {
        return row("_User", "mobilePhoneNumber", "13800000000").getInt(key);
    }

    /** Worker threads (search, OCR) post to the main looper: idle it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 300 rounds of 100 ms, about 30 s of real time. The final assert then fails
        // the test if the condition still does not hold.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Question and options joined by ~, the same layout the first test expects in a stored
     * capture.
     */
    private static final String NOT_A_CITY = "以下哪个城市不是中国的直辖市？~A.上海~B.重庆~C.杭州";

    private static void cacheQuestion(String platform, String question) {
        // All three capture slots hold the same text, so the row is complete and any pair of slots
        // agrees.
        AVObject q = new AVObject("AdvanceQuestion");
        q.put("platform", platform);
        q.put("question1", question);
        q.put("question2", question);
        q.put("question3", question);
        q.saveInBackground();
    }

    /** Draws a question with its options on the screen; the capture area is y 100..500, the last line lies outside it. */
    private void drawQuestion() {
        ImageReader reader = field("imageReader");
        Canvas canvas = reader.getSurface().lockHardwareCanvas();
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(44);
        String[] lines = {"中国最长的河流是哪一条？", "A.长江", "B.黄河", "C.珠江", "D.黄河"};
        for (int i = 0; i < lines.length; i++) {
            // The y positions are 180, 270, 360 and 450 for the question and A to C, all inside
            // the area. D lands at 740 because i / 4 adds 200 only for i = 4.
            canvas.drawText(lines[i], 20, 180 + 90 * i + i / 4 * 200, paint);
        }
        // Posting the canvas queues a frame in the reader, where the service's next acquire picks
        // it up.
        reader.getSurface().unlockCanvasAndPost(canvas);
    }

    @Test
    public void searchCapturesTheScreenOrAnswersTheCachedQuestion() throws Exception {
        // Platform p2 does not match session p1, so the first search finds no cached question and
        // captures the screen.
        cacheQuestion("p2", NOT_A_CITY);
        start(0, 1);
        drawQuestion();
        click(R.id.iv_window_search);
        // Advances the looper clock 300 ms so posts delayed after the click run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The free search is spent first: the wait ends when freeTimes reaches 0.
        waitFor(() -> spent("freeTimes"));
        // Only A to C lie in the capture area, and the recommendation names option A's text.
        assertTrue(text(), text().startsWith("装币君推荐选项：【长江】"));
        AVObject cached = row("AdvanceQuestion", "platform", "p1");
        // The search stored its capture in question1 of a new p1 row. The .? allows zero or one
        // character between A and the option text.
        assertTrue(cached.getString("question1"), cached.getString("question1").matches("中国最长.*~A.?长江~B.*~C.*"));

        // Two more users' captures complete the row; the most alike pair gives the question.
        cached.put("question2", NOT_A_CITY);
        cached.put("question3", NOT_A_CITY);
        cached.saveInBackground();
        // The row is now complete and its most alike pair is the two NOT_A_CITY copies, so the
        // answer is option C.
        click(R.id.iv_window_search);
        // With freeTimes spent, this search is charged to payTimes.
        waitFor(() -> spent("payTimes"));
        assertTrue(text(), text().startsWith("装币君推荐选项：【杭州】"));
        // successTimes counts both answered searches.
        assertEquals(2, user("successTimes"));

        // No free, paid or VIP searches remain, so this click only shows the out-of-searches
        // message.
        click(R.id.iv_window_search);
        assertEquals("您的使用次数不足，邀请好友即可获得免费次数！", text());
    }

    private static int ocrStarts() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Counts exact matches of the message logged when an OCR run starts.
            if (item.msg.equals("recGeneralBasic: 开始识别")) n++;
        }
        return n;
    }

    /** Waits for OCR run n to set its 3 s timeout, polling often so that tesseract is still at work. */
    private static void ocrStarted(int n) throws InterruptedException {
        // Polls every 5 ms for up to 15 s of real time. The looper is not advanced here, so no
        // delayed timeout can fire while waiting.
        for (int i = 0; i < 3000 && ocrStarts() < n; i++) Thread.sleep(5);
        assertEquals(n, ocrStarts());
    }

    @Test
    public void ocrTimeoutIsRetriedOnceAndAFinishedRunsTimeoutEndsNoOther() throws Exception {
        // VIP for one day with no free searches, so counts never stop a search in this test.
        start(System.currentTimeMillis() + 86400000L, 0);
        drawQuestion();
        AtomicBoolean searching = field("searching");
        click(R.id.iv_window_search);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // waitFor idles without moving the clock, so OCR run 1 finishes in real time before its 3
        // s timeout is due.
        waitFor(() -> !searching.get());
        assertTrue(text(), text().startsWith("装币君推荐选项：【长江】"));

        // The row holds one capture only, so this search captures again.
        click(R.id.iv_window_search);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ocrStarted(2);
        // Only the looper clock moves, so run 2 is still busy. At least 3100 ms have passed since
        // run 1 set its timeout, yet nothing is logged: run 1's timeout, though due, ends no other
        // run, and run 2's 3 s are not up.
        ShadowLooper.idleMainLooper(2800, TimeUnit.MILLISECONDS);
        assertFalse(logged("recGeneralBasic: 识别失败，超时"));
        // This brings run 2 to exactly 3 s. It times out, the retry message shows, and searching
        // stays set.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("识别失败：正在重新识别...", text());
        assertTrue(searching.get());

        // The retry starts OCR run 3 within these 300 ms.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ocrStarted(3);
        // Run 3's 3 s pass. This time the failure ends the search and clears searching.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("识别失败：Time Out!", text());
        assertFalse(searching.get());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Another 300 ms bring no fourth run, so a search retries only once.
        assertEquals(3, ocrStarts());
    }

    @Test
    public void searchEngineErrorShowsMessageAndSwitchesScheme() throws Exception {
        // Cached under p1 and complete, so the search needs no capture and goes straight to the
        // engine.
        cacheQuestion("p1", NOT_A_CITY);
        start(0, 1);
        // Stopped after start has stored its port, so the search request fails.
        engine.stop();
        click(R.id.iv_window_search);
        waitFor(() -> text().startsWith("对不起，搜索引擎出错了"));
        // After the failure the service records the switched scheme as is_https true in prefs.
        waitFor(() -> PrefsUtils.getBoolean(app, "TRICKY_HELPER", "is_https", false));
        // A failed search costs nothing: freeTimes stays at 1.
        assertEquals(1, user("freeTimes"));
    }

    private void drag(int id, int from, int to) {
        View v = window.findViewById(id);
        // The down and move events share x and eventTime 0. Only y changes, by to minus from.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
    }

    @Test
    public void floatWindowControls() throws Exception {
        start(0, 1);
        WindowManager.LayoutParams params = field("layoutParams");
        // The window position before any change. Choose and cancel both return the window here.
        int bottom = params.y;
        drag(R.id.iv_window_location, 10, 300);
        assertEquals(290, params.y);

        click(R.id.iv_window_reset);
        // Reset moves the window to the capture area's top, 100, and shows the area chooser.
        assertEquals(100, params.y);
        assertEquals(View.VISIBLE, window.findViewById(R.id.llayout_window_area_choose).getVisibility());
        drag(R.id.flayout_window_area, 20, 220);
        click(R.id.iv_window_choose);
        // The saved area moved 200 px down, the drag distance, and kept its 720 x 400 size.
        assertEquals(new Rect(0, 200, 720, 600),
                JsonUtils.fromJson(PrefsUtils.getString(app, "TRICKY_HELPER", "capture_rect", null), Rect.class));
        assertEquals(bottom, params.y);
        assertEquals(View.VISIBLE, window.findViewById(R.id.llayout_window_search).getVisibility());

        click(R.id.iv_window_reset);
        // Reset now puts the window at the saved top, 200.
        assertEquals(200, params.y);
        drag(R.id.flayout_window_area, 20, 420);
        click(R.id.iv_window_cancel);
        assertEquals(bottom, params.y);
        // Cancel discards the 400 px drag, so the stored area still starts at 200.
        assertTrue(PrefsUtils.getString(app, "TRICKY_HELPER", "capture_rect", null).contains("\"top\":200"));

        click(R.id.iv_window_close);
        // Close stops the service itself, which shows up as the next stopped service.
        assertEquals(CaptureService.class.getName(),
                org.robolectric.Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(prefix)) return true;
        }
        return false;
    }

    private static boolean shown(String text) {
        // Advances the looper 1300 ms so a queued danmaku can be shown and logged before the
        // check. Each call moves the clock further on.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        return logged("danmakuShown: " + text);
    }

    @Test
    public void danmuRoomMessagesAndQuickShares() throws Exception {
        // A second user acts as another player in the room.
        AVIMClient peer = AVIMClient.getInstance(AVUser.logInAs("13900000000"));
        final AVIMConversation[] room = new AVIMConversation[1];
        peer.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        // The room is named p1 to match the session in cloud_config.
        peer.createConversation(Collections.<String>emptyList(), "p1", null, true, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                room[0] = conversation;
            }
        });
        // VIP for a day, so danmu and the quick share row are allowed.
        start(System.currentTimeMillis() + 86400000L, 0);
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText("选长江");
        AVIMConversationCallback ignore = new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        };
        // The peer's message must reach this user's window as a danmaku.
        room[0].sendMessage(message, ignore);
        assertTrue(shown("选长江"));

        assertEquals(View.VISIBLE, window.findViewById(R.id.llayout_window_layout_share).getVisibility());
        // The first quick share appears as the user's own danmaku. The second, sent right after,
        // gets the wait message instead.
        click(R.id.tv_window_layout_share1);
        click(R.id.tv_window_layout_share2);
        assertTrue(shown("我: 1"));
        assertTrue(shown("待会再发哦"));

        // Destroying the service writes the share record: one share counted, holding the quoted
        // value 1.
        controller.destroy();
        AVObject record = row("HeroRecord", "phone", "13800000000");
        assertEquals(1, record.getInt("num"));
        assertTrue(record.getString("record"), record.getString("record").contains("\"1\""));
    }

    @Test
    public void noDanmuWhenSwitchedOffOrNotAllowed() throws Exception {
        // Danmu is off for everyone and the user has only paid searches.
        isFree = false;
        // No VIP and no free searches, only the one paid search from start.
        start(0, 0);
        assertEquals(View.GONE, window.findViewById(R.id.llayout_window_layout_share).getVisibility());
        // A VIP user who switched danmu off.
        isFree = true;
        // The user's own danmu switch, stored before the service starts.
        PrefsUtils.putBoolean(app, "TRICKY_HELPER", "show_danmu", false);
        start(System.currentTimeMillis() + 86400000L, 0);
        assertEquals(View.GONE, window.findViewById(R.id.llayout_window_layout_share).getVisibility());
        // Logs cover the whole test, so neither service start logged in to IM or joined a room.
        assertFalse(logged("joinConversation"));
        assertFalse(logged("loginIM"));
    }
}
