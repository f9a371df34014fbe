// Stand-in for the Fabric/Crashlytics start-up (the crash-reporting service can't be had): logs an
// uncaught crash and hands it on to the previous handler.
package unnamed;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static boolean started;

    /** Installs the handler once per process. */
    public static synchronized void start(Context context, Crashlytics kit) {
        if (started) {
            return;
        }
        started = true;
        final String app = context.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The kit is ignored and crashes only go to Logcat, whereas Crashlytics records them and
        // uploads reports.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, app + " crashed in thread " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
