// Stand-in for the LeanCloud Android SDK (in-memory backend).
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
