// Stand-in for the LeanCloud Android SDK, realtime chat (in-memory backend): finds the server's conversations.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AVIMConversationsQuery {
    private final AVIMClient client;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    AVIMConversationsQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationsQuery whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        if (!client.open) {
            AVIMClient.post(() -> callback.done(null, AVIMClient.notOpen()));
            return;
        }
        final List<AVIMConversation> found = new ArrayList<>();
        rooms:
        for (AVIMConversation.Room room : AVIMConversation.rooms) {
            for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                // Whole values compare by equals, so a lone member id never matches "m"; the SDK's
                // query matches arrays containing the value.
                if (!Objects.equals(room.value(condition.getKey()), condition.getValue())) continue rooms;
            }
            found.add(new AVIMConversation(client, room));
        }
        AVIMClient.post(() -> callback.done(found, null));
    }
}
