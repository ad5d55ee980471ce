/*
 * Wraps the Wildfire ChatManager singleton for the whole app. It mirrors connection state into
 * ImSession, connects and disconnects the user, manages message and connection listeners, builds
 * conversations and sends messages. The status listener is registered only by init, so until init
 * runs, connection changes never mark the session logged in. Both send methods hand the raw
 * Message to ChatManager with its conversation set first. sendMessage also writes the server's id
 * and time back into the caller's ChatMessageItem before reporting success.
 */
package com.im.wildfire;

import android.content.Context;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnConnectionStatusChangeListener;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.SendMessageCallback;

import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.im.ImSession;
import com.im.base.ImSendCallback;
import com.mellanix.base.utils.LogUtils;

import org.json.JSONObject;

/**
 * The Wildfire IM session of the app (IM_IS_OPEN == 2): connection, listeners, conversations and
 * sending.
 */
public class WildfireImManager {

    private static final WildfireImManager INSTANCE = new WildfireImManager();

    /**
     * Read and set only inside the synchronized init, so the status listener is added once however
     * often init is called.
     */
    private boolean initialized;

    /** Keeps the session's login state from the connection status. */
    private final OnConnectionStatusChangeListener statusListener = new OnConnectionStatusChangeListener() {
        @Override
        public void onConnectionStatusChange(int status) {
            // Only the connected status logs the session in; any other status value marks it
            // logged out.
            if (status == ChatManager.STATUS_CONNECTED) {
                onLoggedIn();
            } else {
                ImSession.getInstance().setLoggedIn(false);
            }
        }
    };

    public static WildfireImManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (!initialized) {
            ChatManager.Instance().addConnectionChangeListener(statusListener);
            initialized = true;
        }
    }

    /** Connects as userId with token; listener, when given, learns the connection status too. */
    public void login(String userId, String token, OnConnectionStatusChangeListener listener) {
        // The caller's listener is added before connect, so it also sees the status changes that
        // this connect causes.
        if (listener != null) {
            addConnectionListener(listener);
        }
        ChatManager.Instance().connect(userId, token);
    }

    public void logout() {
        // The session is marked logged out before disconnecting, so it reads logged out even
        // before the status listener reports the change.
        ImSession.getInstance().setLoggedIn(false);
        ChatManager.Instance().disconnect();
    }

    /** Marks the session logged in. */
    public void onLoggedIn() {
        ImSession.getInstance().setLoggedIn(true);
    }

    public void addReceiveListener(OnReceiveMessageListener listener) {
        ChatManager.Instance().addOnReceiveMessageListener(listener);
    }

    public void addListener(OnReceiveMessageListener listener) {
        ChatManager.Instance().addOnReceiveMessageListener(listener);
    }

    public void addConnectionListener(OnConnectionStatusChangeListener listener) {
        ChatManager.Instance().addConnectionChangeListener(listener);
    }

    /** Drops listener from the message and connection listeners. */
    public void removeListener(Object listener) {
        // The two checks are independent. An object implementing both interfaces leaves both
        // lists, and an object implementing neither is ignored.
        if (listener instanceof OnReceiveMessageListener) {
            ChatManager.Instance().removeOnReceiveMessageListener((OnReceiveMessageListener) listener);
        }
        if (listener instanceof OnConnectionStatusChangeListener) {
            ChatManager.Instance().removeConnectionChangeListener((OnConnectionStatusChangeListener) listener);
        }
    }

    /** Single for a personal chat, else Group. */
    public Conversation.ConversationType getConversationType(boolean single) {
        return single ? Conversation.ConversationType.Single : Conversation.ConversationType.Group;
    }

    public Conversation getConversation(String target, Conversation.ConversationType type) {
        return new Conversation(type, target);
    }

    /**
     * Sends message in conversation. On success item takes the message's id and time; the
     * callback gets the id item had before.
     */
    public void sendMessage(Conversation conversation, ParsedMessage message, final ImSendCallback callback,
                            final ChatMessageItem item) {
        // The id is read before sending because onSuccess overwrites it on item. Both callbacks
        // therefore report the id the item had when the send started.
        final String msgId = item.getMsg_id();
        Message raw = message.rawMessage;
        // Sets the conversation on the wrapped Message itself, so the ParsedMessage passed in
        // carries it from now on.
        raw.conversation = conversation;
        ChatManager.Instance().sendMessage(raw, new SendMessageCallback() {
            @Override
            public void onSuccess(long messageUid, long timestamp) {
                item.setMsg_id(String.valueOf(messageUid));
                // The callback time is in milliseconds and is stored in seconds, as
                // ParsedMessage.getTime does; for example, 12345678 becomes 12345.
                item.setSend_time(timestamp / 1000);
                callback.onSuccess(msgId, item);
            }

            @Override
            public void onFail(int errorCode) {
                LogUtils.d("imshc", "send fail:" + errorCode);
                // On failure item keeps its original id, so msgId still equals item.getMsg_id().
                callback.onFailure(errorCode, msgId, item);
            }
        });
    }

    /** Sends a custom message of the given type to userId; the result is only logged. */
    public void sendCustomMessage(String userId, final int type, JSONObject data) {
        PaymentMessage message = new PaymentMessage(type, data);
        // A custom message always goes to a single conversation with userId, never to a group.
        message.rawMessage.conversation = new Conversation(Conversation.ConversationType.Single, userId);
        ChatManager.Instance().sendMessage(message.rawMessage, new SendMessageCallback() {
            @Override
            public void onSuccess(long messageUid, long timestamp) {
                LogUtils.d("imshc", "send custom " + type + " success");
            }

            @Override
            public void onFail(int errorCode) {
                LogUtils.d("imshc", "send custom " + type + " fail:" + errorCode);
            }
        });
    }

    private WildfireImManager() {
    }
}
