// Stand-in for the LeanCloud Android SDK, realtime chat (in-memory backend).
package com.avos.avoscloud.im.v2;

public class AVIMMessageManager {
    static AVIMMessageHandler handler;

    /** The latest registered handler receives every delivered message. */
    public static void registerDefaultMessageHandler(AVIMMessageHandler messageHandler) {
        handler = messageHandler;
    }
}
