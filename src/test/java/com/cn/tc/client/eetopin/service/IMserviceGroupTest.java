package com.cn.tc.client.eetopin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cn.tc.client.eetopin.dao.SQLChatMessageDao;
import com.cn.tc.client.eetopin.data.ChatMessageText;
import com.cn.tc.client.eetopin.utils.XmppUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Group messages to user 123: a member is matched to this user by the whole id, not a part of it. */
@RunWith(RobolectricTestRunner.class)
public class IMserviceGroupTest {

    private final IMservice service = Robolectric.buildService(IMservice.class).create().get();

    /** Hands a room message to the service as the connection does, once user 123 is logged in. */
    private void receive(Message message) throws Exception {
        Field account = IMservice.class.getDeclaredField("userAccount");
        account.setAccessible(true);
        account.set(service, "123");
        Field listener = IMservice.class.getDeclaredField("subPacketListener");
        listener.setAccessible(true);
        message.setType(Message.Type.groupchat);
        ((PacketListener) listener.get(service)).processPacket(message);
    }

    /** Member 1234 leaves: the room notes it (and 123 stays in). */
    @Test
    public void memberWithALongerIdLeaving() throws Exception {
        receive(XmppUtils.packageMessage("g1@conference.im/1234", "123@im", "p1", 12, "李四", "李四", "", 1L, "", -1, "", ""));
        ArrayList<ChatMessageText> rows = SQLChatMessageDao.getInstance(service).getSayhiMessageHistory("123@im", "g1@conference.im");
        assertEquals(1, rows.size());
        assertEquals("李四退出该群!", rows.get(0).getMessage());
    }

    /** A mention of member 1234 does not mark the room as mentioning 123. */
    @Test
    public void mentionOfALongerIdIsNotMine() throws Exception {
        receive(XmppUtils.packageMessage("g2@conference.im/555", "123@im", "p2", 0, "@李四 你好", "王五", "", 1L, "", 0, "1234", "群"));
        assertFalse(SQLChatMessageDao.getInstance(service).getChatListMessage("123@im", "g2@conference.im").isAtflag());
    }
}
