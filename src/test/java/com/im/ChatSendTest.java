/*
 * Follows the chat send path: a text message is built, saved locally with send state 2, and sent
 * through the Tencent IM manager, and the callback rewrites the stored row as sent (state 0) or
 * failed (state 1). The send helper returns the stored item and writes the outcome into a one-slot
 * array: 1 on success, the negated error code on failure. The first test logs in before sending,
 * then reads the latest-chat list, the stored history and an adapter row. The second logs out
 * first so that the send fails. Both depend on the static prefs that openPrefs sets before each
 * test.
 */
package com.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.adapter.ChatDetailAdapter;
import com.cn.tc.client.eetopin.db.ChatLatestManager;
import com.cn.tc.client.eetopin.db.ReceivedMessageStore;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.im.base.ChatHelper;
import com.im.base.ImMessage;
import com.im.base.ImSendCallback;
import com.im.tencent.TencentImManager;
import com.im.tencent.TencentMessageBase;
import com.im.tencent.TencentTextMessage;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The chat screen's send path: a text sent through the IM manager is stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The prefs EETOPINApplication.onCreate opens (the test runs without it). */
    @Before
    public void openPrefs() {
        // Nothing else in this run assigns these static fields, so they are set again before every
        // test.
        EETOPINApplication.sharedPrefs = SharedPrefs.getInstance("sharedpref", context);
        EETOPINApplication.mSharedPref = SharedPref.getInstance("sharedpref", context);
    }

    /** Stores the message as ChatDetailActivity.sendMessage does and sends it through the manager. */
    private ChatMessageItem send(String peer, String text, final int[] result) {
        ImMessage message = new TencentTextMessage(text);
        message.setContext(2, "", "我", "", "Bob", "http://img/b.png", "u1");
        message.prepare();
        ChatMessageItem item = message.buildMessage(true, "u1", peer);
        // State 2 marks the row as in flight until one of the callbacks below sets 0 or 1.
        item.setSend_state(2);
        ChatHelper.saveMessage(context, item, ChatHelper.buildExtra(item, "Bob", "http://img/b.png", ""));
        TencentImManager manager = TencentImManager.getInstance();
        TIMConversation conversation = manager.getConversation(peer, manager.getConversationType(true));
        manager.sendMessage(conversation, (TencentMessageBase) message, new ImSendCallback() {
            @Override
            public void onSuccess(String msgId, ChatMessageItem item) {
                // Rewrites the row found by msgId with the item's id, body and send time and state
                // 0, then reports 1.
                ReceivedMessageStore.getInstance(context).updateMessage(msgId, item.getMsg_id(), item.getBody(), 0, item.getSend_time());
                result[0] = 1;
            }

            @Override
            public void onFailure(int code, String msgId, ChatMessageItem item) {
                // Only the state changes, to 1, so the row stays stored for a resend; the result
                // holds the negated error code.
                ReceivedMessageStore.getInstance(context).updateMessage(msgId, null, null, 1, 0);
                result[0] = -code;
            }
        }, item);
        // Runs the queued main-looper tasks so the callback has filled the result before send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    @Test
    public void sentTextIsStoredAndListed() {
        TencentImManager.getInstance().login("u1", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                // The manager is told of the login inside the success callback, before any message
                // is sent.
                TencentImManager.getInstance().notifyLoginSuccess();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        int[] result = new int[1];
        send("u2", "你好", result);

        assertEquals(1, result[0]);
        ChatLatestItem chat = null;
        // Keeps the last entry whose to_id is u2; if there is none, chat stays null and the next
        // line throws.
        for (ChatLatestItem latest : ChatLatestManager.getInstance(context).getLatestChats()) {
            if ("u2".equals(latest.getTo_id())) {
                chat = latest;
            }
        }
        assertEquals("Bob", chat.getTo_name());
        assertEquals("你好", chat.getBody());
        // History between u1 and u2, from offset 0 and at most 10 rows; exactly one row, the sent
        // text, is expected.
        List<ChatMessageItem> stored = ReceivedMessageStore.getInstance(context).loadMessages("u1", "u2", 0, 10);
        assertEquals(1, stored.size());
        // State 0 shows the success callback rewrote the row; layout type 1 is the stored type of
        // one's own sent row.
        assertEquals(0, stored.get(0).getSend_state());
        assertEquals(1, stored.get(0).getLayout_type());
        // one's own row, as the chat lists it
        ChatDetailAdapter adapter = new ChatDetailAdapter(context, null);
        adapter.refresh(stored);
        // A null convertView makes the adapter build a fresh row inside the given parent.
        View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("你好", ((TextView) row.findViewById(R.id.chat_row_text)).getText().toString());
    }

    /** Without an IM login the send fails and the stored message is marked failed (for resend). */
    @Test
    public void sendWithoutLoginIsMarkedFailed() {
        // Logging out with no callback leaves the manager without a login, so the next send fails.
        TencentImManager.getInstance().logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        int[] result = new int[1];
        ChatMessageItem item = send("u3", "在吗", result);

        assertNotEquals(0, result[0]);
        assertNotEquals(1, result[0]);
        List<ChatMessageItem> stored = ReceivedMessageStore.getInstance(context).loadMessages("u1", "u3", 0, 10);
        assertEquals(1, stored.size());
        // The failed row keeps the id it was saved with, which a resend can use to find it.
        assertEquals(item.getMsg_id(), stored.get(0).getMsg_id());
        assertEquals(1, stored.get(0).getSend_state());
    }
}
