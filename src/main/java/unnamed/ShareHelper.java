/*
 * Hands plain text to the system's send intent, optionally pinned to a single app package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ShareHelper {
    private static final String WECHAT = "com.tencent.mm";

    /**
     * Sends the text with the system's send intent; "WX" addresses WeChat. A missing app throws
     * (ActivityNotFoundException) to the caller.
     */
    public static void share(Activity activity, String platform, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Any other platform value leaves the package unset, so every app that accepts text/plain
        // sends can take the text.
        if ("WX".equals(platform)) {
            intent.setPackage(WECHAT);
        }
        activity.startActivity(intent);
    }
}
