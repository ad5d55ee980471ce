// Stand-in for the Tencent IM SDK's TIMConversation. There is no IM service here: a message sent
// while logged in is kept in its conversation, reported sent to the callback and handed to the
// registered TIMMessageListeners (as the SDK syncs one's own messages); no message arrives from
// anyone else.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A conversation with one user (C2C) or a group, and the messages kept in it. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The user or group id on the other side. */
    public String getPeer() {
        return peer;
    }

    /** Sends msg; without a login it fails with ERR_NOT_LOGGED_IN. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final String self = TIMManager.getInstance().getLoginUser();
        Handler main = new Handler(Looper.getMainLooper());
        if (self == null) {
            msg.status = TIMMessageStatus.SendFail;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        msg.sender = self;
        msg.conversation = this;
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        msg.status = TIMMessageStatus.SendSucc;
        synchronized (messages) {
            messages.add(msg);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
                TIMManager.getInstance().deliver(Collections.singletonList(msg));
            }
        });
    }

    /** The last count messages kept, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        return result;
    }
}
