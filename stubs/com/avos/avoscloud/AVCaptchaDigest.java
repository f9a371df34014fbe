// Stand-in for the LeanCloud Android SDK (in-memory backend): names a captcha image the backend drew.
package com.avos.avoscloud;

public class AVCaptchaDigest {
    private final String url;

    AVCaptchaDigest(String url) {
        this.url = url;
    }

    /** The image file's URI (file://...). */
    public String getUrl() {
        return url;
    }
}
