/*
 * Checks that UpdateDialog and MsgDialog show the text they are built with, and that the download
 * button calls the listener without closing the dialog.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.prinevia.trickyhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void updateAndMsgDialogsShowTheirTexts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog update = new UpdateDialog(a, "1.0.1: 修复闪退");
        // Counts listener calls; the anonymous class needs a final holder.
        final AtomicInteger taps = new AtomicInteger();
        update.setDownloadListener(new UpdateDialog.DownloadListener() {
            @Override
            public void onDownload() {
                taps.incrementAndGet();
            }
        });
        update.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0.1: 修复闪退", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
        update.findViewById(R.id.btn_update_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, taps.get());
        // A download tap leaves the dialog open.
        assertTrue(update.isShowing());

        MsgDialog msg = new MsgDialog(a, "识别成功:长江");
        // Read right after show, with no looper idling.
        msg.show();
        assertEquals("识别成功:长江", ((TextView) msg.findViewById(R.id.tv_msg)).getText().toString());
    }
}
