// Stand-in for the LeanCloud Android SDK (in-memory backend): generic answer callback.
package com.avos.avoscloud;

public abstract class AVCallback<T> {
    protected abstract void internalDone0(T t, AVException e);
}
