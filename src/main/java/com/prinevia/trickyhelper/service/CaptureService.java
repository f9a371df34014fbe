/*
 * Runs a foreground service that keeps a floating window over other apps and answers a question on
 * a tap. A search first asks QuestionStore for a cached question. Only if none is found does it
 * mirror the screen into an ImageReader, crop the configured band, save it as a JPEG, run OCR on
 * it and pass the joined text to the keyword search, posting each step's status to the window. The
 * `searching` flag blocks overlapping taps and is cleared when a search ends, whether it succeeds
 * or fails. The virtual display is created per capture and released afterwards, while the
 * MediaProjection built from MyApplication's grant is kept until a frame is missing or the service
 * is destroyed.
 */
package com.prinevia.trickyhelper.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.avos.avoscloud.AVUser;
import com.prinevia.trickyhelper.MyApplication;
import com.prinevia.trickyhelper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.OcrResult;
import unnamed.CloudConfig;
import unnamed.OcrRecognizer;
import unnamed.KeywordSearcher;
import unnamed.QuestionStore;
import unnamed.ImClient;
import unnamed.HeroRecordLog;
import unnamed.FloatWindowView;
import unnamed.FileUtils;
import unnamed.JsonUtils;
import unnamed.ThreadUtils;
import unnamed.ViewUtils;
import unnamed.PrefsUtils;
import unnamed.LogUtils;

/**
 * 前台悬浮服务
 */
public class CaptureService extends Service {

    /**
     * 屏幕宽
     */
    private int screenWidth;
    /**
     * 屏幕高
     */
    private int screenHeight;
    /**
     * 屏幕密度
     */
    private int screenDensity = 0;

    /**
     * Static and refreshed from AVUser.getCurrentUser each time a service instance is created.
     */
    private static AVUser currentUser;

    /**
     * 上次点击的时间
     */
    private long lastClickTime;

    /**
     * 标识当前是否在搜索
     */
    private AtomicBoolean searching = new AtomicBoolean();
    /**
     * 缓存上次获取的云端配置
     */
    private CloudConfig cloudConfig;
    /**
     * 是否是超高识别框
     */
    private boolean tallCapture = false;
    /**
     * 本次搜索是否已重新识别过
     */
    private boolean retried = false;

    /**
     * 是否运行中
     */
    public static boolean running = false;

    /**
     * The overlay created in showFloatView and removed in onDestroy; its text is only changed
     * through posts to the main thread.
     */
    private FloatWindowView captureView;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Main-looper handler, created lazily by getMainHandler.
     */
    private Handler handler;

    private WindowManager windowManager;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Non-null only between createVirtualDisplay and releaseVirtualDisplay; while it exists it
     * mirrors the whole screen into imageReader's surface.
     */
    private VirtualDisplay virtualDisplay;
    /**
     * Full-screen RGBA reader holding at most 2 frames; it is closed and rebuilt by initScreen
     * when no frame can be acquired.
     */
    private ImageReader imageReader;

    /**
     * Band in screen pixels cut from each screenshot: only its top and height are used, and the
     * full screen width is kept. Its height also decides tallCapture.
     */
    private Rect captureRect;

    /**
     * The most recent saved JPEG; each capture deletes it and writes a new temp file.
     */
    private File imageFile;

    public CloudConfig getCloudConfig() {
        // Parsed once from the stored JSON and cached on the instance; if nothing is stored, a
        // default CloudConfig is used. Later changes to the preference are not seen by this
        // instance.
        if (cloudConfig == null) {
            String textValue = PrefsUtils.getString(getApplicationContext(), "TRICKY_HELPER", "cloud_config", null);
            if (!TextUtils.isEmpty(textValue)) {
                cloudConfig = JsonUtils.fromJson(textValue, CloudConfig.class);
            } else {
                cloudConfig = new CloudConfig();
            }
        }
        return cloudConfig;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug("CaptureService onBind");
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("CaptureService onCreate");
        currentUser = AVUser.getCurrentUser();
        running = true;
        // initScreen must come before showFloatView, which reads screenWidth, screenHeight and
        // captureRect.
        initScreen();
        showFloatView();
        ImClient.loginAndJoin(getApplicationContext(), getCloudConfig().getPlatform(), getCloudConfig().isFree());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("CaptureService onStartCommand");

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent nfIntent = new Intent(this, CaptureService.class);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setContentTitle("装币君准备就绪，当前答题场次：" + getCloudConfig().getPlatform())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        // Running in the foreground with a notification keeps the service, and with it the
        // overlay, alive while the app is in the background.
        startForeground(110, notification);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化屏幕参数和截屏用的ImageReader
     */
    private void initScreen() {
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);

        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);

        DisplayMetrics screenMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(screenMetrics);

        //自动获取屏幕宽高
        screenWidth = screenSize.x;
        // The navigation bar height is added to the display size so that the mirror and the reader
        // cover the full physical screen, not only the app area.
        screenHeight = screenSize.y + ViewUtils.getNavigationBarHeight(windowManager, getApplicationContext());
        screenDensity = screenMetrics.densityDpi;
        //获取投影管理器
        projectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A capacity of 2 lets acquireLatestImage skip older frames while the newest one is held.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);

        String textValue = PrefsUtils.getString(this, "TRICKY_HELPER", "capture_rect", null);
        if (!TextUtils.isEmpty(textValue)) {
            captureRect = JsonUtils.fromJson(textValue, Rect.class);
        } else {
            // The default band is inset 30px on each side and runs from 95dp to 200dp from the
            // top. At a density of 3 that is top 285px and bottom 600px, a height of 315px, below
            // the 150dp (450px) limit for a tall capture.
            captureRect = new Rect(30, (int) ViewUtils.dpToPx(getApplicationContext(), 95), screenWidth - 30, (int) ViewUtils.dpToPx(getApplicationContext(), 200));
        }
    }

    /**
     * 展示悬浮框
     */
    @SuppressLint("InflateParams")
    private void showFloatView() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = getApplicationContext().getPackageName();
        // TYPE_SYSTEM_ALERT windows need the overlay permission; without it, addView below throws.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input and touches outside the window still
        // reach the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        //固定放到下面
        layoutParams.y = (int) (screenHeight - ViewUtils.dpToPx(getApplicationContext(), 200));
        layoutParams.width = screenWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        captureView = new FloatWindowView(getApplicationContext(), captureRect, getCloudConfig().isFree());
        captureView.setParams(layoutParams);
        captureView.setListener(new FloatWindowView.OnSearchListener() {
            @Override
            public void onSearch() {
                tryStartSearch();
            }
        });
        windowManager.addView(captureView, layoutParams);

        showText("装币君准备就绪，当前答题场次：" + getCloudConfig().getPlatform());
    }

    /**
     * 创建VirtualDisplay
     */
    private void createVirtualDisplay() {
        try {
            // An existing projection is reused. Otherwise one is built from the grant stored in
            // MyApplication. Any exception is only printed and virtualDisplay stays null, so no
            // frame arrives and saveScreenshot reports the lock failure.
            if (mediaProjection != null) {
                virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                        screenWidth, screenHeight, screenDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
            } else {
                //没有投影时用申请到的授权结果创建
                Intent data = ((MyApplication) getApplication()).getProjectionData();
                int resultCode = ((MyApplication) getApplication()).getResultCode();
                projectionManager = ((MyApplication) getApplication()).getProjectionManager();
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                        screenWidth, screenHeight, screenDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    /**
     * 停止截屏工作
     */
    private void stopProjection() {
        // The display is released before the projection it belongs to is stopped.
        releaseVirtualDisplay();
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("CaptureService onDestroy");

        if (captureView != null) {
            windowManager.removeView(captureView);
        }
        stopProjection();
        // The reader is closed only after the projection has stopped feeding it.
        imageReader.close();

        //关闭通知
        stopForeground(true);
        ImClient.quitRoom();
        HeroRecordLog.uploadRecords();
        // Cleared last, once the overlay, projection and notification are gone.
        running = false;
    }

    /**
     * 点击搜索，尝试开始搜索
     */
    private void tryStartSearch() {
        // Taps are ignored while a search is running; the flag is cleared by whichever step ends
        // the search.
        if (!searching.get()) {
            lastClickTime = System.currentTimeMillis();
            if (!QuestionStore.hasRemainingTimes()) {
                showMessage("您的使用次数不足，邀请好友即可获得免费次数！");
            } else {
                searching.set(true);
                // One OCR retry is allowed per tap.
                retried = false;
                // The band counts as tall when it is higher than 150dp: at a density of 3, a 500px
                // band is above the 450px limit and is tall.
                tallCapture = captureRect.height() > ViewUtils.dpToPx(getApplicationContext(), 150);
                searchCloud();
            }
        }
    }

    /**
     * 搜索问题
     */
    private void searchCloud() {
        LogUtils.debug("搜索答题: 开始云端搜索");
        // A cached question skips capture entirely; only when none is found does the slower
        // capture-and-OCR path run.
        QuestionStore.getCachedQuestion(tallCapture, getCloudConfig().getPlatform(), getCloudConfig().getMsgAffirmTime(), new QuestionStore.QuestionCallback() {
            @Override
            public void onQuestion(String question) {
                LogUtils.debug("搜索答题: 云端获取成功" + question);
                showMessage("识别成功：" + question);
                showAnswer(question);
            }

            @Override
            public void onNoQuestion() {
                LogUtils.debug("搜索答题: 云端获取失败");
                //未找到问题，开启截屏进行识别
                captureScreen();
            }
        });
    }

    /**
     * 截屏
     */
    private void captureScreen() {
        createVirtualDisplay();
        // new Handler() binds to the calling thread's looper, so that thread needs one. The 300ms
        // delay gives the new virtual display time to render a frame. The capture and OCR work is
        // then moved to a worker thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        lockAndRecognize();
                    }
                });
            }
        }, 300);
    }

    private void lockAndRecognize() {
        showMessage("开始锁定屏幕");
        if (saveScreenshot()) {
            showMessage("锁定成功，开始识别...");
            LogUtils.debug("搜索答题: 开始百度识别");
            //OCR识别图片中的文字
            OcrRecognizer.recognizeGeneral(getMainHandler(), imageFile.getAbsolutePath(), new OcrRecognizer.OcrCallback() {
                @Override
                public void onSuccess(OcrResult result) {
                    if (result == null || result.getWordList() == null) {
                        showMessage("识别失败：未识别到文字");
                        releaseVirtualDisplay();
                        searching.set(false);
                    } else {
                        //这里遍历识别到的结果,记录所有的识别内容
                        StringBuilder resultBuilder = new StringBuilder();
                        int size = result.getWordList().size();
                        for (int i = 0; i < size; i++) {
                            // For a tall band with at least 4 items, a "~" follows each of the
                            // items from fourth-last to second-last. With 6 items, indices 2, 3
                            // and 4 get one, giving w0w1w2~w3~w4~w5. Shorter or normal results are
                            // joined with no separator.
                            if (tallCapture && size >= 4) {
                                //倒数第四到倒数第二项后面加~分隔
                                if (i >= size - 4 && i <= size - 2) {
                                    resultBuilder.append(result.getWordList().get(i).getWords()).append("~");
                                } else {
                                    resultBuilder.append(result.getWordList().get(i).getWords());
                                }
                            } else {
                                resultBuilder.append(result.getWordList().get(i).getWords());
                            }
                        }
                        //有文字则展示出去。进行答案的搜索
                        LogUtils.debug("搜索答题: 百度识别获取成功：" + resultBuilder.toString());
                        showMessage("识别成功：" + resultBuilder.toString());
                        // The recognized text is saved before the answer search, so later cloud
                        // lookups can find it.
                        QuestionStore.saveQuestion(tallCapture, resultBuilder.toString(),
                                getCloudConfig().getPlatform(), getCloudConfig().getMsgAffirmTime());
                        showAnswer(resultBuilder.toString());
                        // Only the display is released; the projection is kept for the next
                        // capture.
                        releaseVirtualDisplay();
                    }
                }

                @Override
                public void onError(String message) {
                    LogUtils.debug("搜索答题: 百度识别失败" + message);
                    releaseVirtualDisplay();
                    // retried is reset on each tap, so a second OCR failure in the same search
                    // ends it.
                    if (retried) {
                        showMessage("识别失败：" + message);
                        searching.set(false);
                        return;
                    }
                    retried = true;
                    showMessage("识别失败：正在重新识别...");
                    // Retries once through a fresh cloud lookup, which captures again if nothing
                    // is cached. searching stays set until the retry ends.
                    searchCloud();
                }
            });
        } else {
            releaseVirtualDisplay();
            searching.set(false);
        }
    }

    /**
     * 保存截屏
     *
     * @return 是否保存成功
     */
    private boolean saveScreenshot() {
        try {
            //Image图像中的宽高是屏幕中的像素宽高
            Image image = imageReader.acquireLatestImage();
            if (image == null) {
                // No frame yet: the projection is torn down and the reader closed and rebuilt, so
                // the next tap starts clean. initScreen also reloads captureRect from prefs.
                stopProjection();
                imageReader.close();
                initScreen();
                showMessage("屏幕锁定失败，请稍后点击重新搜索");
                return false;
            }
            //Image需要的数据宽度
            int width = image.getWidth();
            //Image需要的数据高度
            int height = image.getHeight();
            //获取Image的所有的Plane
            final Image.Plane[] planes = image.getPlanes();
            //获取Plane中的buffer，这个buffer中的数据是流数据
            final ByteBuffer buffer = planes[0].getBuffer();
            //每行末尾可能有填充，计算填充的宽度
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // rowPadding is in bytes. With width 1080, pixelStride 4 and rowStride 4352, the
            // padding is 32 bytes, so the bitmap is 1080 + 8 = 1088 pixels wide to match the
            // buffer layout.
            int rowPadding = rowStride - pixelStride * width;
            //根据 rowPadding 计算图片总宽度+padding / 像素宽度
            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            //剪裁bitmap
            Bitmap trimmedBitmap = Bitmap.createBitmap(bitmap, 0, captureRect.top, width, captureRect.height());
            // Closing the image returns its buffer to the reader, which can only hold 2.
            image.close();
            //开始保存bitmap
            if (trimmedBitmap == null) {
                showMessage("屏幕锁定失败");
                return false;
            }
            //删除已有的图片
            FileUtils.deleteFile(imageFile);
            //创建新的文件
            imageFile = FileUtils.createTempFile("jpg");
            FileUtils.ensureFile(imageFile.getPath());
            FileOutputStream out = new FileOutputStream(imageFile);
            if (out != null) {
                // JPEG at quality 50.
                trimmedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("屏幕锁定失败");
            return false;
        }
        if (imageFile == null)
            showMessage("屏幕锁定失败,请检查是否开启文件读写权限");

        return imageFile != null;
    }

    /**
     * 展示答案
     */
    private void showAnswer(final String question) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a worker thread; the result is shown through a post to the main
                    // thread, and only a search that returns a result counts as a success.
                    CharSequence result = KeywordSearcher.search(getApplicationContext(), question);
                    showMessage(result);
                    QuestionStore.recordSuccess();
                    searching.set(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("对不起，搜索引擎出错了~ 正在为您切换服务器~\n如果始终搜索失败，请尝试切换下网络。");
                    //切换 is_https 设置
                    boolean isHttps = PrefsUtils.getBoolean(getApplicationContext(), "TRICKY_HELPER", "is_https", false);
                    PrefsUtils.putBoolean(getApplicationContext(), "TRICKY_HELPER", "is_https", !isHttps);

                    searching.set(false);
                }
            }
        });
    }

    /**
     * 展示消息到UI
     */
    private void showMessage(final CharSequence text) {
        // Callers include worker threads, and the overlay view may only be changed on the main
        // thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                captureView.setText(text);
            }
        });
    }

    /**
     * 展示消息到UI
     */
    private void showText(final String text) {
        // Same as showMessage, but limited to String.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                captureView.setText(text);
            }
        });
    }

    /**
     * 获取Main Thread Handler
     *
     * @return handler
     */
    private Handler getMainHandler() {
        // Created lazily on first use and reused afterwards.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());

        return handler;
    }
}
