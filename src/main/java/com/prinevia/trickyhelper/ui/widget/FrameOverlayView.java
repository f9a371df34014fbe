/*
 * All the overlay's state is frameRect, kept in view pixels. Touch handling chooses a mode on
 * ACTION_DOWN and applies deltas on ACTION_MOVE. keepInside clamps the frame after every change
 * and again when the view's size changes, and onDraw paints the frame from the clamped rect.
 * getFrameRect hands out a copy, so the frame can only be changed through setFrameRect or touch,
 * both of which clamp and redraw.
 */
package com.prinevia.trickyhelper.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the capture frame over the picture below it, with the outside dimmed. Dragging inside the
 * frame moves it; dragging near its top or bottom edge changes its height. The frame is kept
 * inside the view once the view has a size.
 */
public class FrameOverlayView extends View {
    /**
     * Drag modes: NONE means no gesture is owned, MOVE moves the whole frame, and TOP and BOTTOM
     * move only that edge.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TOP = 2;
    private static final int BOTTOM = 3;

    /**
     * Starts as an empty rect at 0,0 until setFrameRect is called.
     */
    private final Rect frameRect = new Rect();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A grab zone of 24 dp on each side of the top and bottom edges. It is also the smallest
     * height a resize can leave the frame.
     */
    private final int touchMargin;
    private int mode = NONE;
    /**
     * The touch position up to which movement has already been applied.
     */
    private float lastX;
    private float lastY;

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchMargin = (int) (24 * density);
        // A translucent black for the dimmed area outside the frame.
        dimPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public Rect getFrameRect() {
        // A copy, so changes made by the caller do not reach the frame unclamped and undrawn.
        return new Rect(frameRect);
    }

    public void setFrameRect(Rect rect) {
        if (rect == null) return;
        frameRect.set(rect);
        keepInside();
        // The frame is clamped before redrawing. Before layout, keepInside does nothing and the
        // clamp is left to onSizeChanged.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A frame set before layout was left unclamped, so it is clamped here once the size is
        // known.
        keepInside();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Rect r = frameRect;
        // Four bands: full width above and below the frame, then left and right strips only
        // between its top and bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, r.top, dimPaint);
        canvas.drawRect(0, r.bottom, w, h, dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        canvas.drawRect(r, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The edge grab zones also reach touchMargin past the frame's left and right
                // sides.
                boolean inColumn = x >= frameRect.left - touchMargin && x <= frameRect.right + touchMargin;
                // Top is tested first, so on a frame shorter than two margins top wins. With top
                // 100, bottom 130 and a 48 px margin, a touch at y 120 is 20 px from the top and
                // chooses TOP.
                if (inColumn && Math.abs(y - frameRect.top) <= touchMargin) {
                    mode = TOP;
                } else if (inColumn && Math.abs(y - frameRect.bottom) <= touchMargin) {
                    mode = BOTTOM;
                } else if (frameRect.contains((int) x, (int) y)) {
                    mode = MOVE;
                } else {
                    mode = NONE;
                    // Returning false on ACTION_DOWN declines the gesture, so it goes to the views
                    // below and later events of it do not come here.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) return false;
                // Truncates toward zero. A move of 3.7 px gives 3, lastX advances by 3, and the
                // remaining 0.7 counts toward the next event.
                int dx = (int) (x - lastX);
                int dy = (int) (y - lastY);
                // Only the part of the move that was applied is consumed, so rounding is not lost.
                lastX += dx;
                lastY += dy;
                if (mode == MOVE) {
                    frameRect.offset(dx, dy);
                } else if (mode == TOP) {
                    // The top cannot come closer than touchMargin to the bottom. With bottom 500
                    // and a 48 px margin, a drag of the top to 480 stops at 452.
                    frameRect.top = Math.min(frameRect.top + dy, frameRect.bottom - touchMargin);
                } else {
                    // The same limit applied from the bottom edge.
                    frameRect.bottom = Math.max(frameRect.bottom + dy, frameRect.top + touchMargin);
                }
                keepInside();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release is reported as handled only if this view owned the gesture. The mode
                // is reset in either case.
                boolean handled = mode != NONE;
                mode = NONE;
                return handled;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is in
                // progress.
                return mode != NONE;
        }
    }

    /**
     * A moved or newly set frame past an edge is shifted back; a resize past an edge is cut at it.
     * Nothing is done before the view has been laid out.
     */
    private void keepInside() {
        int w = getWidth();
        int h = getHeight();
        // Width and height are 0 before layout.
        if (w <= 0 || h <= 0) return;
        // The shifts apply only when no edge is being resized, so dragging an edge past the border
        // cannot pull the opposite edge. For example, left -20 and right 180 in a 300 px wide view
        // becomes 0 to 200.
        if (mode != TOP && mode != BOTTOM) {
            if (frameRect.left < 0) frameRect.offset(-frameRect.left, 0);
            if (frameRect.right > w) frameRect.offset(w - frameRect.right, 0);
            if (frameRect.top < 0) frameRect.offset(0, -frameRect.top);
            if (frameRect.bottom > h) frameRect.offset(0, h - frameRect.bottom);
        }
        // The cut also catches a frame bigger than the view. A 900 px tall frame in an 800 px view
        // is shifted to top -100 and bottom 800, then cut to top 0.
        frameRect.left = Math.max(frameRect.left, 0);
        frameRect.top = Math.max(frameRect.top, 0);
        frameRect.right = Math.min(frameRect.right, w);
        frameRect.bottom = Math.min(frameRect.bottom, h);
    }
}
