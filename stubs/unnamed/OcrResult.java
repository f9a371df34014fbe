// Stand-in for the Baidu OCR SDK's recognition result: the recognised lines in page order.
package unnamed;

import java.util.List;

public class OcrResult {

    private final List<OcrItem> items;

    OcrResult(List<OcrItem> items) {
        this.items = items;
    }

    public List<OcrItem> getWordList() {
        return items;
    }
}
