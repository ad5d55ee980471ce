package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.MessageDetail;

import java.util.List;

/**
 * The notice and comment messages of SubMsgActivity, as MsgListViewAdapter shows them.
 */
public class MessageAdapter extends MsgListViewAdapter {

	public MessageAdapter(Context context, List<MessageDetail> messages) {
		super(context, messages);
	}

	/** Shows the given messages. */
	public void setData(List<MessageDetail> messages) {
		refresh(messages);
	}
}
