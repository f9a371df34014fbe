/*
 * Derives entitlements from a user record. VIP time comes from vipExpire compared with the clock,
 * and search counts come from freeTimes and payTimes. The no-argument checks use the currently
 * logged-in user and answer false when nobody is logged in.
 */
package unnamed;

import com.avos.avoscloud.AVUser;

public class UserUtils {
    private static final long HOUR = 3600000L;
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * HOUR;

    /**
     * Milliseconds until the user's vipExpire, 0 when it has passed.
     */
    public static long getVipTimeLeft(AVUser user) {
        return Math.max(0, user.getLong("vipExpire") - System.currentTimeMillis());
    }

    public static long getPayDuration(AVUser user) {
        return getVipTimeLeft(user);
    }

    /**
     * The VIP time left as days and hours, e.g. 3天5小时.
     */
    public static String getPayDurationText(AVUser user) {
        long left = getVipTimeLeft(user);
        // Example: 3 days, 5 hours and 10 minutes left is 277,800,000 ms. Dividing by DAY gives 3.
        // The remainder, 18,600,000, divided by HOUR gives 5, and the minutes are dropped.
        return left / DAY + "天" + left % DAY / HOUR + "小时";
    }

    /**
     * Searches left without VIP: gifted ones plus paid ones.
     */
    public static int getFreeTimesLeft(AVUser user) {
        return user.getInt("freeTimes") + user.getInt("payTimes");
    }

    public static boolean isVipUser() {
        AVUser user = AVUser.getCurrentUser();
        return user != null && getVipTimeLeft(user) > 0;
    }

    public static boolean isFreeUser() {
        AVUser user = AVUser.getCurrentUser();
        // Only gifted freeTimes count here. A user holding only payTimes is not a free user, so
        // canUseDanmaku is false for them unless they are VIP.
        return user != null && user.getInt("freeTimes") > 0;
    }

    public static boolean canUseDanmaku() {
        return isVipUser() || isFreeUser();
    }

    /**
     * The share row of the float window is for VIP users only.
     */
    public static boolean canShare() {
        return isVipUser();
    }
}
