// Stand-in for the Baidu OCR SDK's result listener.
package unnamed;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OcrListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
