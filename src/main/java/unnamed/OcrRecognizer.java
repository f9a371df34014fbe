/*
 * Runs one OCR request on an image file with direction detection and races it against a 3-second
 * timeout posted on the given Handler. Whichever comes first (a result, an API error, the timeout
 * or a thrown exception) sets the shared finished flag and is the only outcome forwarded to the
 * OcrCallback. Later arrivals are ignored.
 */
package unnamed;

import android.os.Handler;

import com.baidu.ocr.sdk.exception.OCRError;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class OcrRecognizer {

    public static void recognizeGeneral(Handler handler, String imgPath, OcrCallback callback) {
        // Each call has its own flag, so a finished call's timeout cannot end a later one.
        final AtomicBoolean finished = new AtomicBoolean();
        try {
            OcrRequest request = new OcrRequest();
            request.setDetectDirection(true);
            request.setImageFile(new File(imgPath));
            //3秒识别超时
            if (handler != null)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished.get()) {
                            LogUtils.d("recGeneralBasic: 识别失败，超时");
                            finished.set(true);
                            callback.onError("Time Out!");
                        }
                    }
                }, 3000);
            LogUtils.d("recGeneralBasic: 开始识别");
            finished.set(false);
            OcrService.getInstance().recognize(request, new OcrListener<OcrResult>() {
                @Override
                public void onResult(OcrResult result) {
                    if (!finished.get()) {
                        LogUtils.d("recGeneralBasic: 识别成功");
                        finished.set(true);
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(OCRError error) {
                    // Every API error is counted through QuestionStore.recordFailure, even one
                    // that arrives after the timeout has already reported.
                    if (!finished.get()) {
                        LogUtils.d("recGeneralBasic: 识别失败，接口错误" + error.getMessage());
                        finished.set(true);
                        callback.onError(error.getMessage());
                    }
                    QuestionStore.recordFailure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!finished.get()) {
                LogUtils.d("recGeneralBasic: 识别失败，异常情况" + e.getMessage());
                finished.set(true);
                callback.onError("识别失败");
            }
        }
    }

    public interface OcrCallback {
        void onSuccess(OcrResult result);

        void onError(String msg);
    }
}
