// Stand-in for the Baidu OCR SDK's general-recognition request: names the image file to read.
package unnamed;

import java.io.File;

public class OcrRequest {

    private File imageFile;

    /** Kept for the callers; tesseract reads the page in its upright orientation. */
    public void setDetectDirection(boolean detectDirection) {
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
