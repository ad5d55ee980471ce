/*
 * Fans incoming IM custom messages out to business listeners. One shared MessageReceiver owns a
 * single AdvancedListener, built in its constructor, and a list of weak listener references;
 * adding entries and registering the AdvancedListener with the SDK are left to callers, with
 * advancedListenerRegistered as the guard. For each new message the AdvancedListener keeps only
 * custom elements that carry data, then calls every live listener while holding the list's lock,
 * pruning references whose targets were collected.
 */
package com.im;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息接收器
 * 管理腾讯 IM 高级消息监听器，统一分发消息给业务层
 */
public class MessageReceiver {

    private static final String TAG = "IMMessageReceiver";

    public static volatile MessageReceiver instance;

    public final AdvancedListener advancedListener;
    /**
     * Weak references let a listener be collected without explicit removal; every access here
     * synchronizes on this list object, so code that adds or removes entries must lock it too.
     */
    public final ArrayList<WeakReference<MessageListener>> listeners = new ArrayList<>();
    public boolean advancedListenerRegistered = false;

    public MessageReceiver() {
        advancedListener = new AdvancedListener(this);
    }

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static MessageReceiver getInstance() {
        if (instance == null) {
            synchronized (MessageReceiver.class) {
                if (instance == null) {
                    instance = new MessageReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * 消息监听器接口
     */
    public interface MessageListener {
        /**
         * 收到新消息回调
         *
         * @param msg 消息对象
         */
        void onNewMessage(V2TIMMessage msg);
    }

    public static final class AdvancedListener extends V2TIMAdvancedMsgListener {
        private final MessageReceiver receiver;

        public AdvancedListener(MessageReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg == null) {
                return;
            }
            // 只处理自定义消息
            if (msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = msg.getCustomElem();
            if (customElem == null || customElem.getData() == null) {
                return;
            }
            // 解析消息体
            String content = new String(customElem.getData(), StandardCharsets.UTF_8);
            synchronized (receiver.listeners) {
                // Walking backwards lets remove(i) run without shifting entries still to be
                // visited, so the newest registration is notified first.
                for (int i = receiver.listeners.size() - 1; i >= 0; i--) {
                    MessageListener l = receiver.listeners.get(i).get();
                    if (l == null) {
                        receiver.listeners.remove(i);
                        continue;
                    }
                    // A listener that throws is logged and the loop carries on with the rest.
                    try {
                        l.onNewMessage(msg);
                    } catch (Exception e) {
                        Log.e(TAG, "notify error: " + e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onRecvMessageModified(V2TIMMessage msg) {
            // 消息被修改，可扩展处理
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            // 消息被撤回，可扩展处理
            synchronized (receiver.listeners) {
                // Only prunes collected references; no listener is told about the revoked ID.
                for (int i = receiver.listeners.size() - 1; i >= 0; i--) {
                    MessageListener l = receiver.listeners.get(i).get();
                    if (l == null) {
                        receiver.listeners.remove(i);
                        continue;
                    }
                }
            }
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            // C2C 已读回执，可扩展处理
        }
    }
}
