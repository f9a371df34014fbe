// Stand-in for the LeanCloud Android SDK, realtime chat (in-memory backend): one chat client per user.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {
    /** Client id (the user's objectId) -> client. */
    static final Map<String, AVIMClient> clients = new HashMap<>();
    final String clientId;
    boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(AVUser user) {
        AVIMClient client = clients.get(user.getObjectId());
        if (client == null) {
            client = new AVIMClient(user.getObjectId());
            clients.put(client.clientId, client);
        }
        return client;
    }

    public void open(final AVIMClientCallback callback) {
        // Opening here never fails and reaches no chat server: it only marks this client as open
        // and answers success. The real SDK signs the client in to the chat server, and that can
        // fail.
        open = true;
        post(() -> callback.done(this, null));
    }

    public AVIMConversationsQuery getConversationsQuery() {
        return new AVIMConversationsQuery(this);
    }

    /** The creator is a member as well. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, final AVIMConversationCreatedCallback callback) {
        if (!open) {
            post(() -> callback.done(null, notOpen()));
            return;
        }
        AVIMConversation.Room room = new AVIMConversation.Room(name, isTransient, attributes);
        room.members.addAll(members);
        room.members.add(clientId);
        AVIMConversation.rooms.add(room);
        final AVIMConversation conversation = new AVIMConversation(this, room);
        post(() -> callback.done(conversation, null));
    }

    /** Called by AVOSCloud.initialize: a new backend starts without clients, conversations or message handler. */
    public static void resetAll() {
        clients.clear();
        AVIMConversation.rooms.clear();
        AVIMMessageManager.handler = null;
    }

    static AVIMException notOpen() {
        return new AVIMException(1, "Client is not open.");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
