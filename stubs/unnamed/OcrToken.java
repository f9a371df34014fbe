// Stand-in for the Baidu OCR SDK's access token; the local tesseract needs none, so it is a session id.
package unnamed;

public class OcrToken {

    private final String token;

    OcrToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
