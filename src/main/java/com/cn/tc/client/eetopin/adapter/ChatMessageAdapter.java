package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;

import java.util.List;

/**
 * The messages of the chat screen, as ChatDetailAdapter shows them.
 */
public class ChatMessageAdapter extends ChatDetailAdapter {

	public ChatMessageAdapter(Context context, ChatDetailActivity.MessageItemListener listener) {
		super(context, listener);
	}

	/** Shows the given messages. */
	public void setData(List<ChatMessageItem> items) {
		refresh(items);
	}
}
