/*
 * Eager singleton with one check, canStart. The check answers at once. When overlays are not
 * allowed it shows a ChooseDialog and returns false before the user has answered, so the caller
 * has to call canStart again after the user comes back.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.prinevia.trickyhelper.ui.widget.ChooseDialog;

/**
 * Checks what capture needs before it may start: drawing over other apps.
 */
public class CaptureChecker {
    private static final CaptureChecker instance = new CaptureChecker();

    public static CaptureChecker getInstance() {
        return instance;
    }

    /**
     * True when the app may draw over other apps. Otherwise asks the user to allow it, offering the
     * system's overlay-permission screen, and returns false.
     */
    public boolean canStart(final Context context) {
        // Before Android M, overlay permission is granted at install time. The version test also
        // keeps canDrawOverlays, which exists only from M, from running on older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        // The context must be able to host a dialog, such as an activity.
        ChooseDialog dialog = new ChooseDialog(context, "答题辅助需要显示悬浮窗，请在设置中允许本应用显示在其他应用的上层");
        dialog.setChooseListener(new ChooseDialog.ChooseListener() {
            @Override
            public void onConfirm() {
                // The package uri opens the overlay-permission screen for this app rather than the
                // full list.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        return false;
    }
}
