/*
 * Manages one chat-room session over the cloud IM SDK, held in static fields shared by all
 * callers. loginAndJoin opens an IM client for the current user, and on success joinRoom finds or
 * creates the conversation named after the room and stores it. sendMessage and quitRoom act only
 * once that conversation field is set, so calls made before the asynchronous join finishes are
 * silently dropped. Each successfully sent message is also passed to HeroRecordLog for later
 * upload.
 */
package unnamed;

import android.content.Context;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationsQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Collections;
import java.util.List;

public class ImClient {
    /**
     * Set only by a successful open; joinRoom does nothing while it is null.
     */
    private static AVIMClient client;
    /**
     * Non-null only from a successful join or create until a successful quit.
     */
    private static AVIMConversation conversation;

    public static void loginAndJoin(Context context, final String room, boolean isFree) {
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            boolean showDanmu = PrefsUtils.getBoolean(context, "TRICKY_HELPER", "show_danmu", true);
            // The client opens only when the room is free or the user is VIP or a free user, and
            // the "show_danmu" preference (default true) is on; otherwise nothing happens and no
            // error is reported.
            if ((isFree || UserUtils.isVipUser() || UserUtils.isFreeUser()) && showDanmu)
                AVIMClient.getInstance(user).open(new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        if (e == null) {
                            //登录成功
                            LogUtils.i("loginIM 登录成功");
                            client = avimClient;
                            joinRoom(room);
                        } else {
                            LogUtils.e("loginIM 登录失败" + e.getMessage());
                        }
                    }
                });
        }
    }

    private static void joinRoom(final String room) {
        if (client != null) {
            AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
            conversationsQuery.whereEqualTo("name", room);
            //'tr' 字段 表示 transient，即该对话是否为暂态对话

            conversationsQuery.whereEqualTo("tr", true);
            conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
                @Override
                public void done(List<AVIMConversation> list, AVIMException e) {
                    if (e == null) {
                        if (list != null && list.size() > 0) {
                            // If several conversations match, the first one returned is joined.
                            final AVIMConversation existing = list.get(0);
                            existing.join(new AVIMConversationCallback() {
                                @Override
                                public void done(AVIMException e) {
                                    if (e == null) {
                                        //加入成功
                                        LogUtils.i("joinConversation: 加入成功");
                                        conversation = existing;
                                    } else {
                                        //加入失败
                                        LogUtils.e("joinConversation: 加入失败" + e.getMessage());
                                    }
                                }
                            });
                        } else {
                            // Finding no match creates a new conversation under the room name with
                            // an empty member list, and the created conversation is stored
                            // directly without a separate join call.
                            client.createConversation(Collections.EMPTY_LIST, room, null, true, new AVIMConversationCreatedCallback() {
                                @Override
                                public void done(AVIMConversation avimConversation, AVIMException e) {
                                    if (e == null) {
                                        //创建成功
                                        LogUtils.i("joinConversation: 创建成功");
                                        conversation = avimConversation;
                                    } else {
                                        //创建失败
                                        LogUtils.e("joinConversation: 创建失败" + e.getMessage());
                                    }
                                }
                            });
                        }
                    } else {
                        //查找失败
                        LogUtils.e("joinConversation: 查找失败" + e.getMessage());
                    }
                }
            });
        }
    }

    public static void quitRoom() {
        if (conversation != null) {
            // The field is cleared only when quitting succeeds, so after a failed quit sendMessage
            // still uses the old conversation.
            conversation.quit(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        LogUtils.i("quitIM: 退出成功");
                        conversation = null;
                    } else {
                        LogUtils.e("quitIM: 退出失败" + e.getMessage());
                    }
                }
            });
        }
    }

    public static void sendMessage(final String msg) {
        if (conversation != null) {
            AVIMTextMessage message = new AVIMTextMessage();
            message.setText(msg);
            conversation.sendMessage(message, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    // Only messages the server accepted are added to HeroRecordLog; a failed send
                    // is only logged.
                    if (e == null) {
                        //发送成功
                        LogUtils.i("sendMsg: 消息发送成功");
                        HeroRecordLog.addRecord(msg);
                    } else {
                        //发送失败
                        LogUtils.e("sendMsg: 消息发送失败" + e.getMessage());
                    }
                }
            });
        }
    }
}
