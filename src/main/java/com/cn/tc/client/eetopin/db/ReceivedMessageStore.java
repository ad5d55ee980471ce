package com.cn.tc.client.eetopin.db;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.DatabaseHelper;
import com.cn.tc.client.eetopin.dao.SQLChatMessageItemDao;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The chat messages of the current account (ChatMessageItem rows), sent and received. A
 * conversation is kept under from_id = this user and to_id = the peer; chat types 1 and 3 are
 * kept under to_ent_id as well.
 */
public class ReceivedMessageStore {

	private static ReceivedMessageStore instance;

	private final Context context;

	private ReceivedMessageStore(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ReceivedMessageStore getInstance(Context context) {
		if (instance == null) {
			instance = new ReceivedMessageStore(context);
		}
		return instance;
	}

	private SQLChatMessageItemDao dao() {
		return SQLChatMessageItemDao.getInstance(context);
	}

	/** Stores a new message row. */
	public void saveMessage(ChatMessageItem item) {
		dao().insert(item);
	}

	/** True when a message with this id is already stored (received or sent before). */
	public boolean isReceived(String msgId) {
		return dao().isChatHistoryExist(msgId);
	}

	/** Same check as isReceived, used before storing a message shown on the chat screen. */
	public boolean isStored(String msgId) {
		return dao().isChatHistoryExist(msgId);
	}

	/** The messages of a personal chat from row start (oldest first) up to row end. */
	public ArrayList<ChatMessageItem> loadMessages(String myId, String toId, int start, int end) {
		return dao().getChatMessageHistoryByToid(myId, toId, start, end - start);
	}

	/** The messages of an enterprise chat (types 1 and 3) from row start up to row end. */
	public ArrayList<ChatMessageItem> loadGroupMessages(String myId, String entId, int chatType, int start, int end) {
		return dao().getChatMessageHistoryByEntid(myId, entId, chatType, start, end - start);
	}

	public long countMessages(String myId, String toId) {
		return dao().getChatHistoryCountByToid(myId, toId);
	}

	public long countGroupMessages(String myId, String entId, int chatType) {
		return dao().getChatHistoryCountByEntid(myId, entId, chatType);
	}

	/**
	 * Updates the row stored under msgId: body, send state and time as in
	 * SQLChatMessageItemDao.updateMessageHistory, then the id itself when newMsgId is given (a
	 * sent message takes the id the IM service gave it).
	 */
	public void updateMessage(String msgId, String newMsgId, String body, int sendState, long sendTime) {
		dao().updateMessageHistory(msgId, body, sendState, sendTime);
		if (newMsgId == null || newMsgId.length() == 0 || newMsgId.equals(msgId)) {
			return;
		}
		UpdateBuilder<ChatMessageItem, String> ub = DatabaseHelper.getInstance(context).getChatMessageItemDao().updateBuilder();
		try {
			ub.where().eq("msg_id", msgId);
			ub.updateColumnValue("msg_id", newMsgId);
			ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteMessage(String msgId) {
		dao().delete(msgId);
	}

	public void deletePersonalMessages(String myId, String toId) {
		dao().deleteByToid(myId, toId);
	}

	public void deleteGroupMessages(String myId, String entId) {
		dao().deleteByEntid(myId, entId);
	}
}
