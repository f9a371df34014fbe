/*
 * Stateless helpers for overlay-style view work. Sizes come from the context's display metrics. A
 * drag test compares pointer travel with the system touch slop. Bitmap capture goes through the
 * view's drawing cache, which cropBitmap switches on and off again around each crop. Nothing is
 * stored between calls.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class ViewUtils {
    /**
     * 16 dp at density 2.0 gives 32 px.
     */
    public static float dpToPx(Context context, float dp){
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int screenWidth(Context context){
        // In pixels, not dp: at density 2.0 a screen 360 dp wide reports 720.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Only the first pointer is checked. Squared distances are compared to skip a square root, and
     * the move must strictly exceed the slop.
     */
    public static boolean isMovedBeyondTouchSlop(Context context, MotionEvent event, float touchX, float touchY){
        // Event coordinates are relative to the view that received the event, so touchX and touchY
        // must come from that same view's down event.
        final float x = event.getX(0);
        final float y = event.getY(0);
        final float dx = x - touchX;
        final float dy = y - touchY;
        final int slop = touchSlop(context);
        // Example: slop 8 gives 64. A move of dx 6, dy 6 gives 72, which counts as a drag. A move
        // of dx 8, dy 0 gives exactly 64, which does not.
        return ((dx * dx + dy * dy) > slop*slop);
    }

    private static int touchSlop(Context context){
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The parent supplies layout params, but the view is not attached to it.
     */
    public static View inflate(ViewGroup parent, int layoutId){
        return LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
    }

    /**
     * A fresh paint copies only the text size, so the view's typeface and spacing are not applied.
     * A null view or empty text gives 0.
     */
    public static float measureTextWidth(TextView textView){
        float width = 0;
        if (textView != null && !TextUtils.isEmpty(textView.getText().toString())) {
            TextPaint textPaint =  new TextPaint();
            textPaint.setTextSize(textView.getTextSize());
            width = textPaint.measureText(textView.getText().toString());
        }
        return width;
    }

    /**
     * The region must lie inside the view's drawing cache bitmap. The cache is switched off after
     * the copy is taken.
     */
    public static Bitmap cropBitmap(View view, int x, int y, int w, int h){
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCacheBitmap(view), x, y, w, h);
        // Undoes the enable made in getDrawingCacheBitmap once the crop has been made.
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private static Bitmap getDrawingCacheBitmap(View view) {
        if (view == null) {
            return null;
        }
        // Destroying first makes the next capture reflect current content rather than an earlier
        // one.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // Passing true asks for the auto-scaled cache bitmap.
        return view.getDrawingCache(true);
    }

    // A real display height that differs from the usable height means a navigation bar takes space.
    private static boolean hasNavigationBar(WindowManager manager){
        Display dpy = manager.getDefaultDisplay();

        Point size = new Point();
        Point realSize = new Point();
        dpy.getSize(size);
        dpy.getRealSize(realSize);

        // Example: a real height of 1280 against a usable height of 1184 differ, so true. Equal
        // heights give false.
        return realSize.y != size.y;
    }

    /**
     * Returns 0 when no bar takes space, before the platform dimen is looked up by name.
     */
    public static int getNavigationBarHeight(WindowManager manager,Context context){
        if (!hasNavigationBar(manager)){
            return 0;
        }
        Resources resources = context.getResources();
        // Looked up by name in the platform's android package, so the value comes from the system
        // resources, not the app's.
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen","android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
