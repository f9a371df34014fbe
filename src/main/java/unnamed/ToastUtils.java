/*
 * Shows centred toast messages through one shared Toast instance. The first call creates it with
 * enlarged message text, and every later call only swaps the text and shows it again.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils extends ResUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean disabled = false;

    private static Toast longToast = null;
    private static Toast shortToast = null;
    private static Toast toast = null;

    public static void showShort(String msg){
        try {
            // Exceptions here are printed and swallowed; the showLong path lets them propagate.
            showShort(appContext, msg);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showShort(Context context, String msg){
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg){
        showLong(appContext, msg);
    }

    public static void showLong(Context context, String msg){
        show(context, msg, Toast.LENGTH_LONG);
    }
    
    private static void show(Context context, String msg, int len) {
        // Empty or null messages are skipped, as is every message while disabled is true. The
        // toast is built once, so its duration comes from that first call, and a later len has no
        // effect.
        if (!TextUtils.isEmpty(msg) && !disabled) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, len);
                toast.setGravity(Gravity.CENTER, 0, 0);
                enlargeMessage(toast);
            } else toast.setText(msg);

            toast.show();
        }
    }
    
    private static void enlargeMessage(Toast toast) {
        // The message view is found by its framework id name. If the toast has no view, or that id
        // is not a TextView, the size is left unchanged; otherwise setTextSize(18) sets 18 scaled
        // pixels.
        View view = toast.getView() == null ? null : toast.getView().findViewById(getResources().getIdentifier("android:id/message", null, null));
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(18);
        }
    }
}
