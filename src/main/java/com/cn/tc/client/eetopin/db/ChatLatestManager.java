package com.cn.tc.client.eetopin.db;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.SQLChatLatestItemDao;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;

import java.util.ArrayList;

/**
 * The latest-chat list of the current account: one ChatLatestItem per conversation, holding its
 * last message.
 */
public class ChatLatestManager {

	private static ChatLatestManager instance;

	private final Context context;

	private ChatLatestManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ChatLatestManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChatLatestManager(context);
		}
		return instance;
	}

	private SQLChatLatestItemDao dao() {
		return SQLChatLatestItemDao.getInstance(context);
	}

	/** The conversations, newest first. */
	public ArrayList<ChatLatestItem> getLatestChats() {
		return dao().getChatListDatas();
	}

	/** The conversations, newest first. */
	public ArrayList<ChatLatestItem> getChatList() {
		return dao().getChatListDatas();
	}

	/** The row of a personal chat, or null. */
	public ChatLatestItem find(String myId, String toId) {
		return dao().getChatItemByToid(myId, toId);
	}

	/** The row of an enterprise chat (types 1 and 3), or null. */
	public ChatLatestItem findGroup(String myId, String entId, int chatType) {
		return dao().getChatItemByEntid(myId, entId, chatType);
	}

	/** Adds the row, or overwrites the stored row with the same id. */
	public void save(ChatLatestItem item) {
		dao().insert(item);
	}

	public void delete(ChatLatestItem item) {
		dao().delete(item);
	}

	public void deleteConversation(String myId, String toId) {
		dao().deleteByToid(myId, toId);
	}
}
