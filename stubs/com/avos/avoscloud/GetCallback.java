// Stand-in for the LeanCloud Android SDK (in-memory backend).
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> {
    public abstract void done(T object, AVException e);
}
