// Stand-in for the Tencent IM SDK's TIMManager (the served SDK needs native libraries that cannot
// load here). Login takes the user id and sig the code passes (the same login as V2TIMManager);
// conversations are the ones the code opens, with the messages sent in them.
package com.tencent.imsdk;


import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The IM session: login, message listeners and conversations. */
public class TIMManager {
    /** Error code: the operation needs a login. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** Error code: the IM service this would need is not reachable. */
    public static final int ERR_NO_SERVICE = 6010;

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Logs in with the given id and sig; both must be non-empty. */
    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        V2TIMManager.getInstance().login(identifier, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }

    /** The logged-in user id, or null. */
    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversation with peer, opened on first use and kept. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The conversations kept, in the order they were opened. */
    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    /** Hands msgs to the listeners in turn until one returns true. */
    void deliver(List<TIMMessage> msgs) {
        List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(messageListeners);
        }
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(msgs)) {
                break;
            }
        }
    }
}
