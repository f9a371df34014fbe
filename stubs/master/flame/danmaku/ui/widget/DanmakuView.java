// Stand-in for the danmaku library's view: draws added items scrolling right to left, each from its
// time on, and reports each to the listener when it shows. Timing runs on the main looper.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import unnamed.DanmakuAdapter;
import unnamed.DanmakuCallbacks;
import unnamed.DanmakuDrawState;
import unnamed.DanmakuItem;

public class DanmakuView extends View {

    /** Time an item takes to cross the view at scroll speed 1. */
    private static final long CROSS_MILLIS = 4000;
    private static final long FRAME_MILLIS = 16;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DanmakuItem> pending = new ArrayList<>();
    private final List<Shown> shown = new ArrayList<>();
    private DanmakuCallbacks.DanmakuListener listener;
    private DanmakuContext style = DanmakuContext.a();
    private long startTime = -1;
    private int shownTotal;
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            update();
        }
    };

    private static class Shown {
        final DanmakuItem item;
        final int row;

        Shown(DanmakuItem item, int row) {
            this.item = item;
            this.row = row;
        }
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DanmakuCallbacks.DanmakuListener listener) {
        this.listener = listener;
    }

    /** Prepares the view with the adapter's items and the context's style, then tells the listener b(). */
    public void a(DanmakuAdapter adapter, DanmakuContext danmakuContext) {
        style = danmakuContext;
        pending.addAll(adapter.load(danmakuContext));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b();
                }
            }
        });
    }

    /** Starts the clock. */
    public void f() {
        startTime = SystemClock.uptimeMillis();
        update();
    }

    /** Milliseconds since f(); 0 before it. */
    public long getCurrentTime() {
        return startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    public void a(DanmakuItem item) {
        pending.add(item);
        update();
    }

    private long crossMillis() {
        // A larger scrollSpeed means a shorter crossing, e.g. 2 gives 4000 / 2 = 2000 ms; the
        // danmaku library's scroll speed factor works the other way, multiplying the duration, so
        // a larger one scrolls slower.
        return (long) (CROSS_MILLIS / style.scrollSpeed);
    }

    /** Sets the paint's text size for the item and answers the height of its row. */
    private float rowHeight(DanmakuItem item) {
        paint.setTextSize(item.j * style.textScale);
        return paint.descent() - paint.ascent() + 2 * item.l;
    }

    /** Shows items whose time has come, drops those that have crossed, and ticks while any remain. */
    private void update() {
        if (startTime < 0) {
            return;
        }
        long now = getCurrentTime();
        for (Iterator<Shown> it = shown.iterator(); it.hasNext(); ) {
            if (now - it.next().item.getTime() > crossMillis()) {
                it.remove();
            }
        }
        for (Iterator<DanmakuItem> it = pending.iterator(); it.hasNext(); ) {
            DanmakuItem item = it.next();
            if (item.getTime() > now || (style.maxOnScreen > 0 && shown.size() >= style.maxOnScreen)) {
                continue;
            }
            it.remove();
            shown.add(new Shown(item, nextRow(item)));
            if (listener != null) {
                listener.a(item);
            }
        }
        invalidate();
        if (!ticking && (!pending.isEmpty() || !shown.isEmpty())) {
            ticking = true;
            mainHandler.postDelayed(tick, FRAME_MILLIS);
        }
    }

    private int nextRow(DanmakuItem item) {
        Integer lines = style.maxLines.get(item.getType());
        int rows = lines != null ? lines : (int) (getHeight() / rowHeight(item));
        // Rows are dealt out in turn, not by free space: with 3 rows, successive items land on
        // rows 0, 1, 2, 0 even while row 0 is still occupied; the library looks for a row where
        // the item won't collide with those already shown.
        return shownTotal++ % Math.max(1, rows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        for (Shown s : shown) {
            DanmakuItem item = s.item;
            String text = String.valueOf(item.b);
            float rowHeight = rowHeight(item);
            float textWidth = paint.measureText(text);
            float progress = (float) (now - item.getTime()) / crossMillis();
            float x = getWidth() - progress * (getWidth() + textWidth + 2 * item.l);
            float top = s.row * rowHeight;
            if (item.w) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(style.borderWidth);
                paint.setColor(item.k);
                canvas.drawRect(x, top, x + textWidth + 2 * item.l, top + rowHeight, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.e);
            paint.setShadowLayer(2f, 1f, 1f, item.h);
            canvas.drawText(text, x + item.l, top + item.l - paint.ascent(), paint);
            paint.clearShadowLayer();
        }
        if (listener != null) {
            listener.a(new DanmakuDrawState(shown.size()));
        }
    }
}
