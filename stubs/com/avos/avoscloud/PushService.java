// Stand-in for the LeanCloud Android SDK (in-memory backend): push delivery to this device as notifications.
package com.avos.avoscloud;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PushService {
    static Class<? extends Activity> callback;
    private static int lastId;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        callback = cls;
    }

    /**
     * Host side (tests): the server pushes {@code alert} to this device. Only a saved installation
     * receives it, as a notification whose tap opens the screen set by setDefaultPushCallback.
     */
    public static void sendPush(String alert) {
        AVInstallation installation = AVInstallation.current;
        synchronized (AVOSCloud.class) {
            if (installation == null || installation.getObjectId() == null
                    || !AVOSCloud.table("_Installation").containsKey(installation.getObjectId())) return;
        }
        Context context = AVOSCloud.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(alert)
                .setAutoCancel(true);
        if (callback != null) {
            Intent intent = new Intent(context, callback).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(++lastId, builder.build());
    }
}
