// Stand-in for the LeanCloud Android SDK, realtime chat (in-memory backend): base of the message types.
package com.avos.avoscloud.im.v2;

/**
 * Holds no id, sender, timestamp or content, unlike the SDK's message.
 */
public class AVIMMessage {
}
