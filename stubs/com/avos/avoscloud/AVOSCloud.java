// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): an in-memory backend that lives as long as the process.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVOSCloud {
    static Context context;
    /** className -> objectId -> stored row, in creation order. */
    private static Map<String, Map<String, AVObject>> tables = new HashMap<>();
    private static long lastStamp;

    /** Begins an empty store; the keys are accepted as they are. */
    public static synchronized void initialize(Context context, String appId, String appKey) {
        AVOSCloud.context = context.getApplicationContext();
        tables = new HashMap<>();
        AVUser.current = null;
        AVInstallation.current = null;
        PushService.callback = null;
        AVSMS.codes.clear();
        AVSMS.inbox.clear();
        AVCaptcha.codes.clear();
        AVCaptcha.tokens.clear();
        AVCaptcha.lastCode = null;
        AVIMClient.resetAll();
    }

    /** Callers hold the AVOSCloud.class lock. */
    static Map<String, AVObject> table(String className) {
        Map<String, AVObject> table = tables.get(className);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(className, table);
        }
        return table;
    }

    /** Distinct, rising stamps keep "latest first" orderings well defined. */
    static synchronized Date now() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return new Date(lastStamp);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
