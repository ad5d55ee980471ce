/*
 * Holds one user who praised an item, with user id, avatar, nickname and creation time, built
 * either from plain values or from a JSON object.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class Praise {
	String user_id;
	String avatar_pic;
	String nick_name;
	String create_time;

	/**
	 * With this constructor, nick_name and create_time stay null.
	 */
	public Praise(String user_id, String avatar_pic) {
		setUser_id(user_id);
		setAvatar_pic(avatar_pic);
	}

	public String getAvatar_pic() {
		return avatar_pic;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAvatar_pic(String avatar_pic) {
		this.avatar_pic = avatar_pic;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * create_time stays null here.
	 */
	public Praise(String user_id, String name, String avatar_pic) {
		setUser_id(user_id);
		setNick_name(name);
		setAvatar_pic(avatar_pic);
	}

	/**
	 * jsonObject must not be null, since it is used without a check. A missing key gives an empty
	 * string rather than null.
	 */
	public Praise(JSONObject jsonObject) {
		setUser_id(jsonObject.optString("user_id"));
		setAvatar_pic(jsonObject.optString("avatar_pic"));
		setNick_name(jsonObject.optString("nick_name"));
		setCreate_time(jsonObject.optString("create_time"));
	}

}
