/*
 * Static helpers over Android system services. getDeviceId and getAppVersion read the appContext
 * inherited from ResUtils, while the other helpers take the context to use as a parameter. openUrl
 * and onCaptureStarted add FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start them.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AppUtils extends ResUtils {

    /**
     * The phone's device id when READ_PHONE_STATE is granted and the system gives one, else
     * ANDROID_ID. Never null: "" when neither is available.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String deviceId = null;
        // ContextCompat checks the runtime permission the same way on every API level.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // The TelephonyManager service may be absent, for example on a device without
                // telephony.
                if (tm != null) deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // Newer systems keep the device id from ordinary apps.
            }
        }
        // isEmpty catches both null and an empty id from the phone.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Settings.Secure.getString can return null, which becomes an empty string here.
        return deviceId == null ? "" : deviceId;
    }

    /**
     * The manifest's versionName, "" when it has none.
     */
    public static String getAppVersion() {
        try {
            String name = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception must be caught, and an empty string is returned in the same
            // way as a missing versionName.
            return "";
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is the clip's label, not its content. With no clipboard service, nothing is
            // copied and no error is shown.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Opens the url in a browser as a new task, so an application context may be passed.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Required to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A url that no installed app can handle shows a toast instead of throwing.
            ToastUtils.showShort("未找到可以打开链接的浏览器");
        }
    }

    /**
     * Called once the capture service has started: goes to the home screen, where the user opens
     * the quiz app under the float window.
     */
    public static void onCaptureStarted(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // ACTION_MAIN with CATEGORY_HOME brings up the launcher.
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
