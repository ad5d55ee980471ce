// Stand-in for the Wildfire IM SDK's ChatManager. There is no IM service here: connect takes the user id and
// token the code passes (status 1, or -6 when either is empty); a message sent while connected is
// kept in its conversation and reported sent; no message arrives from anyone else.
package cn.wildfirechat.remote;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The IM session: connection, listeners, sending and the conversations kept. */
public class ChatManager {
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_UNCONNECTED = 0;
    public static final int STATUS_TOKEN_INCORRECT = -6;
    /** Error code: sending needs a connection. */
    public static final int ERROR_NOT_CONNECTED = -1;

    private static final ChatManager INSTANCE = new ChatManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnReceiveMessageListener> receiveListeners = new ArrayList<>();
    private final List<OnConnectionStatusChangeListener> connectionListeners = new ArrayList<>();
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private String userId;
    private long lastUid;

    public static ChatManager Instance() {
        return INSTANCE;
    }

    public synchronized void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.add(listener);
    }

    public synchronized void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    public synchronized void addConnectionChangeListener(OnConnectionStatusChangeListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void removeConnectionChangeListener(OnConnectionStatusChangeListener listener) {
        connectionListeners.remove(listener);
    }

    /** Connects as userId; the listeners learn the status on the main thread. */
    public void connect(String userId, String token) {
        boolean valid = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
        this.userId = valid ? userId : null;
        notifyStatus(valid ? STATUS_CONNECTED : STATUS_TOKEN_INCORRECT);
    }

    public void disconnect() {
        userId = null;
        notifyStatus(STATUS_UNCONNECTED);
    }

    public String getUserId() {
        return userId;
    }

    /** Sends message in its conversation; without a connection the callback gets onFail. */
    public void sendMessage(final Message message, final SendMessageCallback callback) {
        if (userId == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(ERROR_NOT_CONNECTED);
                }
            });
            return;
        }
        message.sender = userId;
        synchronized (this) {
            message.messageUid = ++lastUid;
            message.serverTime = System.currentTimeMillis();
            String key = message.conversation.type + "/" + message.conversation.target;
            List<Message> kept = conversations.get(key);
            if (kept == null) {
                kept = new ArrayList<>();
                conversations.put(key, kept);
            }
            kept.add(message);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(message.messageUid, message.serverTime);
            }
        });
    }

    /** The messages kept in the conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation conversation) {
        List<Message> kept = conversations.get(conversation.type + "/" + conversation.target);
        return kept == null ? new ArrayList<Message>() : new ArrayList<>(kept);
    }

    private void notifyStatus(final int status) {
        final List<OnConnectionStatusChangeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(connectionListeners);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnConnectionStatusChangeListener l : listeners) {
                    l.onConnectionStatusChange(status);
                }
            }
        });
    }
}
