// Stand-in for the Baidu OCR SDK's error type: the failure that OcrService hands to a listener.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
