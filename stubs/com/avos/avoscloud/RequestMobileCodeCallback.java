// Stand-in for the LeanCloud Android SDK (in-memory backend).
package com.avos.avoscloud;

public abstract class RequestMobileCodeCallback {
    public abstract void done(AVException e);
}
