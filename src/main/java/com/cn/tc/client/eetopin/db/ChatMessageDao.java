package com.cn.tc.client.eetopin.db;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.SQLChatMessageItemDao;

/**
 * Duplicate checks on the stored chat messages of the current account.
 */
public class ChatMessageDao {

	private static ChatMessageDao instance;

	private final Context context;

	private ChatMessageDao(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ChatMessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChatMessageDao(context);
		}
		return instance;
	}

	/** True when a message with this id is already stored. */
	public boolean isMessageExist(String msgId) {
		return SQLChatMessageItemDao.getInstance(context).isChatHistoryExist(msgId);
	}
}
