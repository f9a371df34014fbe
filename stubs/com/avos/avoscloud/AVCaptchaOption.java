// Stand-in for the LeanCloud Android SDK (in-memory backend).
package com.avos.avoscloud;

public class AVCaptchaOption {
    int width;
    int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
