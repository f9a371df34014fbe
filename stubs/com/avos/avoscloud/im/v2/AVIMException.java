// Stand-in for the LeanCloud Android SDK, realtime chat (in-memory backend): an error answered by the chat server.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {
    private final int code;

    public AVIMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
