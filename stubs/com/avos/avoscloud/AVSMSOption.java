// Stand-in for the LeanCloud Android SDK (in-memory backend).
package com.avos.avoscloud;

public class AVSMSOption {
    String validationToken;

    public void setValidationToken(String validationToken) {
        this.validationToken = validationToken;
    }
}
