// Stand-in for the LeanCloud Android SDK, realtime chat (in-memory backend): receives messages for a client.
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler {
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
