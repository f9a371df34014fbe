/*
 * Builds the share invitation around a code, naming the app by the label that init reads from the
 * activity's application info. init must run before format for the name to appear in the text.
 */
package unnamed;

import android.app.Activity;

/**
 * Builds the invitation text that is shared with a friend.
 */
public class ShareCodeFormatter {
    private static String appName = "";

    public static void init(Activity activity) {
        appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public static String format(String code) {
        return "我在用「" + appName + "」答题，下载后输入我的分享码 " + code + "，我们都能获得免费搜索次数！";
    }
}
