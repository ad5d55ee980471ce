package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * A notice about one of the user's dynamics: who commented or praised it (msg_type "1" is a
 * comment), what was said and when.
 */
public class DynamicMsg {
	private String dynamic_id;
	private String msg_type;
	private String nick_name;
	private String avatar_pic;
	private String content;
	private String create_time;

	public DynamicMsg(JSONObject json) {
		dynamic_id = json.optString("dynamic_id");
		msg_type = json.optString("msg_type");
		nick_name = json.optString("nick_name");
		avatar_pic = json.optString("avatar_pic");
		content = json.optString("content");
		create_time = json.optString("create_time");
	}

	public String getDynamic_id() {
		return dynamic_id;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar_pic() {
		return avatar_pic;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
