/*
 * Holds the process-wide application object. On creation it records itself as the static instance,
 * asks the OCR service for an access token, initializes LeanCloud, crash reporting and the
 * resource helper. It also carries the screen-capture grant (result code, data intent and
 * projection manager). Something outside this class stores that grant through the setters, and
 * CaptureService reads it back to build a MediaProjection, so the setters must have run before the
 * first capture.
 */
package com.prinevia.trickyhelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.util.Log;

import com.avos.avoscloud.AVOSCloud;
import com.baidu.ocr.sdk.exception.OCRError;
import com.crashlytics.android.Crashlytics;

import android.support.multidex.MultiDex;
import unnamed.OcrService;
import unnamed.OcrListener;
import unnamed.OcrToken;
import unnamed.ResUtils;
import unnamed.CrashReporter;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the application's onCreate has run.
     */
    private static MyApplication instance;

    public int getResultCode() {
        return resultCode;
    }

    public Intent getProjectionData() {
        return projectionData;
    }

    public MediaProjectionManager getProjectionManager() {
        return projectionManager;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setProjectionData(Intent projectionData) {
        this.projectionData = projectionData;
    }

    public void setProjectionManager(MediaProjectionManager projectionManager) {
        this.projectionManager = projectionManager;
    }

    /**
     * resultCode and projectionData are the pair from the screen-capture permission result;
     * CaptureService.createVirtualDisplay hands both to getMediaProjection.
     */
    private int resultCode;

    private Intent projectionData;

    private MediaProjectionManager projectionManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so the secondary dex files are loaded before
        // onCreate touches any class in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK setup below, so anything those calls trigger can already reach
        // getInstance.
        instance = this;
        //初始化ocr
        initOcr();
        //初始化leancloud
        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        CrashReporter.start(this, new Crashlytics());
        ResUtils.init(this);
    }

    private void initOcr() {
        // The token request is asynchronous; onCreate does not wait for it, and a failure only
        // writes a log line.
        OcrService.getInstance().requestToken(new OcrListener<OcrToken>() {
            @Override
            public void onResult(OcrToken accessToken) {
                accessToken.getToken();
            }

            @Override
            public void onError(OCRError error) {
                Log.e("MyApplication", "获取token失败" + error.getMessage());
            }
        }, getApplicationContext());
    }


    /**
     * 获取Application实例
     *
     * @return Application
     */
    public static MyApplication getInstance() {
        return instance;
    }
}
