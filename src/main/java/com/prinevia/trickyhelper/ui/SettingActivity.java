/*
 * Lets the user pick a gallery image as the screen background, fit an overlay frame over it, test
 * OCR on the framed area and save the frame as JSON in the "TRICKY_HELPER" preferences under
 * "capture_rect". onCreate binds views, initUI wires the four buttons, and showExplainDialog may
 * open a help dialog. A picked image comes back through onActivityResult, which sets the
 * background, swaps the choose panel for the confirm panel and restores the saved frame or a
 * default one. A test run crops the container on the UI thread, writes a JPEG on a worker thread,
 * sends it to OcrRecognizer and posts the result back to the UI thread. The run count, testTimes,
 * is kept in preferences between launches.
 */
package com.prinevia.trickyhelper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.ui.widget.FrameOverlayView;
import com.prinevia.trickyhelper.ui.widget.MsgDialog;
import com.prinevia.trickyhelper.ui.widget.SettingExplainDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.FileUtils;
import unnamed.JsonUtils;
import unnamed.OcrItem;
import unnamed.OcrRecognizer;
import unnamed.OcrResult;
import unnamed.PrefsUtils;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class SettingActivity extends AppCompatActivity {

    private static final String TAG = "SettingActivity";

    /**
     * The check is testTimes > 15, so counts 0 through 15 still run: 16 tests in all before the
     * block applies.
     */
    private static final int TEST_LIMIT_TIME = 15;

    /**
     * Used by both the choose and the reset buttons and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;

    /**
     * Shows the picked image as its background and is the view cropped for test runs, with the
     * frame rect passed straight in as its coordinates.
     */
    @BindView(R.id.flayout_setting_container)
    FrameLayout flayoutContainer;
    @BindView(R.id.overlay_view_setting)
    FrameOverlayView overlayView;
    /**
     * Visible until an image is picked, then hidden while llayoutConfirm is shown.
     */
    @BindView(R.id.llayout_setting_choose)
    LinearLayout llayoutChoose;
    @BindView(R.id.llayout_setting_confirm)
    LinearLayout llayoutConfirm;

    /**
     * JPEG of the latest crop, replaced on a worker thread on each test run and passed by path to
     * OCR.
     */
    private File tempFile;
    /**
     * Loaded from preferences in initUI and saved again after each run is started.
     */
    private int testTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView so the ids resolve, and come before initUI, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initUI();
        showExplainDialog();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        testTimes = PrefsUtils.getInt(this, "TRICKY_HELPER", "test_times", 0);
        Window window = getWindow();
        // Clearing the translucent flags and using layout-fullscreen with transparent bars lets
        // the content draw behind the status and navigation bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        //选择图片
        findViewById(R.id.btn_setting_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK may have no handler, in which case startActivityForResult throws;
                // that is caught and a toast is shown.
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("未找到图库");
                }
            }
        });
        //确定区域
        findViewById(R.id.tv_setting_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect captureRect = overlayView.getFrameRect();
                // The frame's pixel height is compared with ViewUtils.dpToPx(600); only a frame no
                // taller than that is saved.
                if (captureRect.height() > ViewUtils.dpToPx(SettingActivity.this.getApplicationContext(), 600.0F)) {
                    ToastUtils.showShort("识别区域设置太大，请缩小识别高度");
                } else {
                    // Stored under the same key that onActivityResult reads to restore the frame
                    // next time.
                    String initRect = JsonUtils.toJson(captureRect);
                    PrefsUtils.putString(SettingActivity.this.getApplicationContext(), "TRICKY_HELPER", "capture_rect", initRect);
                    Toast.makeText(SettingActivity.this.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    SettingActivity.this.finish();
                }
            }
        });
        //重新选择图片
        findViewById(R.id.tv_setting_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
        //识别示例
        findViewById(R.id.btn_setting_recognize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testTimes > TEST_LIMIT_TIME) {
                    ToastUtils.showShort("已超过限定的测试次数");
                } else {
                    try {
                        ToastUtils.showShort("开始识别");
                        // recognizeSearchArea only crops and queues background work, so the
                        // counter rises once the run is queued, whatever the OCR outcome; only an
                        // exception thrown by the crop itself skips the increment.
                        recognizeSearchArea();
                        testTimes++;
                        PrefsUtils.putInt(SettingActivity.this.getApplicationContext(), "TRICKY_HELPER", "test_times", testTimes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 打开设置说明
     */
    private void showExplainDialog() {
        // The dialog opens whenever "setting_explain" is false, including when it was never
        // stored.
        boolean explain = PrefsUtils.getBoolean(this, "TRICKY_HELPER", "setting_explain", false);
        if (!explain) {
            // Posting on the container delays the dialog by 300 ms instead of opening it inside
            // onCreate.
            flayoutContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SettingExplainDialog dialog = new SettingExplainDialog(SettingActivity.this);
                    dialog.show();
                }
            }, 300);
        }
    }

    /**
     * 识别搜索框
     */
    private void recognizeSearchArea() {
        Rect captureRect = overlayView.getFrameRect();
        // The rect becomes left, top, width, height; for example, rect (30, 285, 1050, 600) gives
        // a 1020 x 315 crop.
        final Bitmap bitmap = ViewUtils.cropBitmap(flayoutContainer,
                captureRect.left,
                captureRect.top,
                captureRect.right - captureRect.left,
                captureRect.bottom - captureRect.top);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The previous run's file is deleted before a new one is created, so each run
                    // writes a fresh file.
                    FileUtils.deleteFile(tempFile);
                    tempFile = FileUtils.createTempFile("jpg");
                    FileUtils.ensureFile(tempFile.getPath());
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    // Quality 100 is the highest JPEG setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write failure is shown on the UI thread, and the return skips OCR, since
                    // there is no usable file.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("识别失败：" + e.getMessage());
                        }
                    });
                    return;
                }
                // Each callback posts its work with runOnUiThread before it touches any views or
                // shows toasts.
                OcrRecognizer.recognizeGeneral(null,
                        tempFile.getAbsolutePath(),
                        new OcrRecognizer.OcrCallback() {
                            @Override
                            public void onSuccess(final OcrResult result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When there is no result or no word list, nothing is
                                        // shown.
                                        if (result == null
                                                || result.getWordList() == null) {
                                            return;
                                        }
                                        // The words are joined with no separator into one message.
                                        StringBuilder sb = new StringBuilder();
                                        for (OcrItem ocrItem : result.getWordList()) {
                                            sb.append(ocrItem.getWords());
                                        }
                                        showDialog("识别成功:" + sb.toString());
                                    }
                                });
                            }

                            @Override
                            public void onError(final String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(SettingActivity.this.getApplicationContext(),
                                                "识别失败：" + error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
            }
        });
    }

    private void showDialog(String msg) {
        // OCR can finish after the user has saved and the activity is finishing; no dialog is
        // opened then.
        if (!this.isFinishing()) {
            MsgDialog dialog = new MsgDialog(SettingActivity.this, msg);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so the choose panel stays.
        if (requestCode == REQUEST_CODE_PICK_IMAGE
                && resultCode == Activity.RESULT_OK) {
            try {
                // A null intent, an unresolvable URI or a failed decode is caught here. The panels
                // below still switch, so the frame can still be set.
                File imgFile = new File(FileUtils.getPath(this, data.getData()));
                Drawable drawable = Drawable.createFromPath(imgFile.getAbsolutePath());
                flayoutContainer.setBackground(drawable);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showLong("获取图片失败，您可在答题窗口再次确认识别区域");
            }
            //显示控件
            overlayView.setVisibility(View.VISIBLE);
            llayoutChoose.setVisibility(View.GONE);
            llayoutConfirm.setVisibility(View.VISIBLE);
            //读取配置
            String initRect = PrefsUtils.getString(this, "TRICKY_HELPER", "capture_rect", null);
            // A saved frame is restored, so editing continues from the last confirmed area.
            if (!TextUtils.isEmpty(initRect)) {
                Rect captureRect = JsonUtils.fromJson(initRect, Rect.class);
                overlayView.setFrameRect(captureRect);
            } else {
                // The default frame has a 30 px side margin and spans 95 dp to 200 dp vertically;
                // on a 1080 px wide screen the right edge is 1050.
                Rect rect = new Rect(30, (int) ViewUtils.dpToPx(getApplicationContext(), 95.0F),
                        ViewUtils.screenWidth(this) - 30, (int) ViewUtils.dpToPx(getApplicationContext(), 200.0F));
                overlayView.setFrameRect(rect);
            }
        }
    }
}
