package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.ChatLatestItem;

import java.util.List;

/**
 * The latest-chat list (one row per conversation), as ChatListAdapter shows it.
 */
public class ChatLatestAdapter extends ChatListAdapter {

	public ChatLatestAdapter(Context context) {
		super(context);
	}

	/** Shows the given conversations. */
	public void setData(List<ChatLatestItem> items) {
		refresh(items);
	}
}
