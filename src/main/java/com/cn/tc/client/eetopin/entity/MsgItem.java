/*
 * Holds one message record parsed from a JSON object: a numeric id and type, a title, content, two
 * time strings and a related key, all open to getters and setters.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class MsgItem {  
	private int msg_id;//消息编号id
	private int type;//消息类型1 系统消息，2 网络预约，3 门店消息，5 积分变动
	private String title;
	private String create_time;
	private String start_time;
	private String content; 
	private String key_id;//迷你预约填对应具体预约的id
	
	
	/**
	 * A null object returns at once, leaving the ints at 0 and the strings null. Otherwise a
	 * missing key gives 0 for the ints and an empty string for the rest, so every string is
	 * non-null.
	 */
	public MsgItem(JSONObject obj) {
		if (obj == null)
			return;
		msg_id = obj.optInt("msg_id");
		type = obj.optInt("type");
		title = obj.optString("title");
		create_time = obj.optString("create_time");
		start_time = obj.optString("start_time");
		content = obj.optString("content");
		key_id = obj.optString("key_id");
		
	}

	public String getContent() {
		return content;
	}
 
	public String getCreate_time() {
		return create_time;
	}

	public String getKey_id() {
		return key_id;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public String getStart_time() {
		return start_time;
	}
 
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}
	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
 
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	 
	 
	
}
