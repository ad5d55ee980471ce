// Stand-in for the Tencent IM SDK's V2TIMMessageManager. There is no IM service here: a message sent while
// logged in is kept in its conversation (by receiver user or group) and reported sent to the
// callback. It is not handed to the advanced listeners: the service never delivers one's own
// messages to them, and no message arrives from anyone else.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Makes, sends and keeps messages. */
public class V2TIMMessageManager {
    /** Error code: sending needs a login. */
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();
    private final Map<String, List<V2TIMMessage>> conversations = new LinkedHashMap<>();

    V2TIMMessageManager() {
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(new V2TIMCustomElem(data));
    }

    /**
     * Sends message to the user receiver (or the group groupID); returns its id. Without a login
     * the callback gets ERR_NOT_LOGGED_IN.
     */
    public String sendMessage(final V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo,
                              final V2TIMSendCallback<V2TIMMessage> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                    }
                });
            }
            return null;
        }
        message.sender = self;
        message.userID = receiver;
        message.groupID = groupID;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        String key = groupID != null ? "group_" + groupID : "c2c_" + receiver;
        synchronized (conversations) {
            List<V2TIMMessage> kept = conversations.get(key);
            if (kept == null) {
                kept = new ArrayList<>();
                conversations.put(key, kept);
            }
            kept.add(message);
        }
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(100);
                    callback.onSuccess(message);
                }
            });
        }
        return message.msgID;
    }

    public synchronized void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
