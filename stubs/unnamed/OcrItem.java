// Stand-in for the Baidu OCR SDK's recognised line.
package unnamed;

public class OcrItem {

    private final String words;

    OcrItem(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
