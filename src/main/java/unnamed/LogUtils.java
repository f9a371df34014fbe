package unnamed;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log that use one fixed tag. log, debug and error are aliases of
 * i, d and e, and logWithTag writes at info level under the caller's tag.
 */
public class LogUtils {
    private static final String TAG = "TrickyHelper";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }
}
