package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * A red packet the user received from a topic: the topic title, amount and time received.
 */
public class UserRedpacketTopicItem {
	private String title;
	private String amount;
	private long receive_time;

	public UserRedpacketTopicItem(JSONObject json) {
		title = json.optString("title");
		amount = json.optString("amount");
		receive_time = json.optLong("receive_time");
	}

	public String getTitle() {
		return title;
	}

	public String getAmount() {
		return amount;
	}

	public long getReceive_time() {
		return receive_time;
	}
}
