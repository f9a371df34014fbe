// Stand-in for the LeanCloud Android SDK, realtime chat (in-memory backend): a conversation as one client sees it.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the SDK's conversation, this one offers no getters for its id, name, members or
 * attributes; the room it wraps is reachable only within this package.
 */
public class AVIMConversation {
    /** The server's conversations. */
    static final List<Room> rooms = new ArrayList<>();
    private final AVIMClient client;
    private final Room room;

    AVIMConversation(AVIMClient client, Room room) {
        this.client = client;
        this.room = room;
    }

    public void join(final AVIMConversationCallback callback) {
        final AVIMException error = client.open ? null : AVIMClient.notOpen();
        if (error == null) room.members.add(client.clientId);
        AVIMClient.post(() -> callback.done(error));
    }

    public void quit(final AVIMConversationCallback callback) {
        final AVIMException error = client.open ? null : AVIMClient.notOpen();
        if (error == null) room.members.remove(client.clientId);
        AVIMClient.post(() -> callback.done(error));
    }

    /** Delivers the message to the default handler once for each other open member client. */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        if (!client.open || !room.members.contains(client.clientId)) {
            AVIMClient.post(() -> callback.done(client.open ? new AVIMException(2, "Not a member of the conversation.")
                    : AVIMClient.notOpen()));
            return;
        }
        for (String memberId : room.members) {
            final AVIMClient other = AVIMClient.clients.get(memberId);
            if (other == null || other == client || !other.open) continue;
            final AVIMConversation seen = new AVIMConversation(other, room);
            AVIMClient.post(() -> {
                AVIMMessageHandler handler = AVIMMessageManager.handler;
                if (handler != null) handler.onMessage(message, seen, other);
            });
        }
        AVIMClient.post(() -> callback.done(null));
    }

    static class Room {
        final String name;
        final boolean isTransient;
        final Map<String, Object> attributes;
        final Set<String> members = new LinkedHashSet<>();

        Room(String name, boolean isTransient, Map<String, Object> attributes) {
            this.name = name;
            this.isTransient = isTransient;
            this.attributes = attributes == null ? Collections.<String, Object>emptyMap() : attributes;
        }

        /** Query keys: "name", "tr" (transient), "m" (members), else an attribute. */
        Object value(String key) {
            switch (key) {
                case "name":
                    return name;
                case "tr":
                    return isTransient;
                case "m":
                    return new ArrayList<>(members);
                default:
                    return attributes.get(key);
            }
        }
    }
}
