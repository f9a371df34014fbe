/*
 * Grants one free search per calendar day. isSignedIn compares today's date string with the one
 * stored on the current user. signIn changes both fields locally, saves them in the background,
 * and restores the local values when the save fails.
 */
package unnamed;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily sign-in: one free search a day. The day of the last sign-in is kept on the user record as
 * signInDate (yyyy-MM-dd).
 */
public class SignInHelper {
    public interface SignInCallback {
        void onSuccess();

        void onError(String msg);
    }

    private static String today() {
        // Formatted in the device's default time zone. Locale.US keeps the digits ASCII, so the
        // stored string compares equal whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean isSignedIn() {
        AVUser user = AVUser.getCurrentUser();
        // Any stored value other than today's string, null included, gives false.
        return user != null && today().equals(user.getString("signInDate"));
    }

    public static void signIn(final SignInCallback callback) {
        final AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            callback.onError("请先登录");
            return;
        }
        if (isSignedIn()) {
            callback.onError("今天已经签到过了");
            return;
        }
        // Kept before the put so a failed save can restore the previous day.
        final String lastDate = user.getString("signInDate");
        user.increment("freeTimes", 1);
        user.put("signInDate", today());
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.onSuccess();
                } else {
                    // Not saved: the record must not count as signed in.
                    user.increment("freeTimes", -1);
                    // A null previous date is written back as an empty string, which never equals
                    // today's formatted date, so isSignedIn stays false.
                    user.put("signInDate", lastDate == null ? "" : lastDate);
                    callback.onError("签到失败：" + e.getMessage());
                }
            }
        });
    }
}
