// Stand-in for the Baidu OCR SDK and its cloud service: hands recognition to Debian's tesseract
// (tesseract-ocr with tesseract-ocr-chi-sim). Listeners are answered on a worker thread.
package unnamed;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OcrService {

    private static final OcrService INSTANCE = new OcrService();

    public static OcrService getInstance() {
        return INSTANCE;
    }

    public void requestToken(final OcrListener<OcrToken> listener, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is a random UUID here, while Baidu's SDK fetches an access token from
                // its service.
                listener.onResult(new OcrToken(UUID.randomUUID().toString()));
            }
        }, "ocr-token").start();
    }

    public void recognize(final OcrRequest request, final OcrListener<OcrResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OcrItem> items = new ArrayList<>();
                int exit;
                try {
                    // Runs the local tesseract command instead of sending the image to Baidu's
                    // cloud service.
                    ProcessBuilder builder = new ProcessBuilder("tesseract",
                            request.getImageFile().getPath(), "stdout", "-l", "chi_sim+eng");
                    builder.redirectError(ProcessBuilder.Redirect.INHERIT);
                    Process process = builder.start();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (!line.isEmpty()) {
                            items.add(new OcrItem(line));
                        }
                    }
                    reader.close();
                    exit = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    listener.onError(new OCRError("tesseract did not run: " + e.getMessage()));
                    return;
                }
                if (exit != 0) {
                    listener.onError(new OCRError("tesseract exited with " + exit));
                } else {
                    listener.onResult(new OcrResult(items));
                }
            }
        }, "ocr-recognize").start();
    }
}
