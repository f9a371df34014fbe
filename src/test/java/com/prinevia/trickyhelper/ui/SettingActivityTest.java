/*
 * Robolectric tests for the screen where the user picks a screenshot, places a frame over it,
 * saves the frame and test-runs recognition inside it. pickImage() draws a synthetic screenshot
 * and offers it either as a file uri or as a gallery content uri served by MediaRows. It then
 * clicks the choose button and feeds the picked uri back as the activity result. The tests cover
 * the explain dialog, the 600dp height limit on the saved frame, and recognition. Recognition must
 * read only the framed text and stop once the stored test count reaches its limit.
 */
package com.prinevia.trickyhelper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.FrameOverlayView;
import com.prinevia.trickyhelper.ui.widget.MsgDialog;
import com.prinevia.trickyhelper.ui.widget.SettingExplainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import unnamed.PrefsUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Runs tasks already queued on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery's media rows: a row's path is the picked file's; the last cursor is kept. */
    public static class MediaRows extends ContentProvider {
        /**
         * Path returned for every query; set before the provider is registered.
         */
        static String data;
        /**
         * The cursor handed out last, kept so a test can check that the activity closed it.
         */
        static MatrixCursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor needs one value per projection column, so this single-value row fits
            // only a query that asks for one column.
            last = new MatrixCursor(projection);
            last.addRow(new Object[]{data});
            return last;
        }

        @Override
        public boolean onCreate() {
            // Nothing to prepare; returning true reports a successful start.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // No type, insert, delete or update is served; the tests only query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Picks a screenshot of the container's size, the text drawn in the default frame, "Outside" below it:
     * from the gallery (a media row) or as a file.
     */
    private static Activity pickImage(String text, boolean fromGallery) throws Exception {
        // The bitmap matches the container's laid-out size, so its pixels map one to one onto the
        // screen area.
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View c = a.findViewById(R.id.flayout_setting_container);
        Bitmap bm = Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 36dp text: the size scales with density, so the words keep the same on-screen size under
        // any qualifier.
        p.setTextSize(36 * a.getResources().getDisplayMetrics().density);
        // The test text sits a third of the way down, where the default frame is, and "Outside"
        // sits at 80% of the height, below the frame.
        canvas.drawText(text, c.getWidth() / 8, c.getHeight() * 0.33f, p);
        canvas.drawText("Outside", c.getWidth() / 8, c.getHeight() * 0.8f, p);
        File f = new File(a.getExternalCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Uri picked = Uri.fromFile(f);
        if (fromGallery) {
            MediaRows.data = f.getPath();
            // Registers MediaRows under the authority "media", so the content uri below resolves
            // to the file path through a query.
            Robolectric.setupContentProvider(MediaRows.class, "media");
            picked = Uri.parse("content://media/external/images/media/7");
        }
        a.findViewById(R.id.btn_setting_choose).performClick();
        // Answers the choose button's pick request as if the user chose the uri.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        return a;
    }

    @Test
    public void explainDialogUntilConfirmed() {
        Robolectric.buildActivity(SettingActivity.class).setup();
        // The explain dialog appears after a delay, so the clock is advanced 300 ms.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SettingExplainDialog && d.isShowing());
        idle();
        d.findViewById(R.id.tv_setting_explain_confirm).performClick();
        assertFalse(d.isShowing());
        // Once confirmed, a new screen shows no dialog: the latest dialog is still the old one.
        Robolectric.buildActivity(SettingActivity.class).setup();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "h800dp-xhdpi")
    public void pickedImageFrameSavedUpTo600dp() throws Exception {
        // Empty text picked through the gallery path; only the query route and the layout change
        // matter here.
        Activity a = pickImage("", true);
        View c = a.findViewById(R.id.flayout_setting_container);
        // The background bitmap is scaled to the container's width.
        assertEquals(c.getWidth(), ((BitmapDrawable) c.getBackground()).getBitmap().getWidth());
        assertTrue(MediaRows.last.isClosed());
        assertEquals(View.VISIBLE, a.findViewById(R.id.overlay_view_setting).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llayout_setting_confirm).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llayout_setting_choose).getVisibility());

        FrameOverlayView overlay = a.findViewById(R.id.overlay_view_setting);
        // At xhdpi the density is 2, so a frame 1211 - 10 = 1201 px tall is 600.5dp, over the
        // limit, and is refused. A frame 1200 px tall is exactly 600dp and is saved.
        overlay.setFrameRect(new Rect(0, 10, 640, 1211));
        a.findViewById(R.id.tv_setting_confirm).performClick();
        assertEquals("识别区域设置太大，请缩小识别高度", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        idle();
        overlay.setFrameRect(new Rect(0, 10, 640, 1210));
        a.findViewById(R.id.tv_setting_confirm).performClick();
        assertTrue(a.isFinishing());
        // The frame is stored as JSON holding its four pixel edges.
        assertEquals("{\"left\":0,\"top\":10,\"right\":640,\"bottom\":1210}",
                PrefsUtils.getString(a, "TRICKY_HELPER", "capture_rect", null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void testRunRecognisesTheFrameAndStopsAfter16() throws Exception {
        // With 15 earlier runs stored, this run is allowed and the next one is refused.
        PrefsUtils.putInt(RuntimeEnvironment.getApplication(), "TRICKY_HELPER", "test_times", 15);
        Activity a = pickImage("长江 River", false);
        a.findViewById(R.id.btn_setting_recognize).performClick();
        // Recognition finishes off the main thread, so the test polls up to 300 times at 100 ms
        // for the result dialog. It idles on each pass to deliver callbacks.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof MsgDialog); i++) {
            Thread.sleep(100);
            idle();
        }
        String msg = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
        // The message must include the framed word and must not include the word drawn below the
        // frame.
        assertTrue(msg, msg.startsWith("识别成功:") && msg.contains("River") && !msg.contains("Outside"));
        a.findViewById(R.id.btn_setting_recognize).performClick();
        assertEquals("已超过限定的测试次数", ShadowToast.getTextOfLatestToast());
    }
}
