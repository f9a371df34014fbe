// Stand-in for the LeanCloud Android SDK (in-memory backend).
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
