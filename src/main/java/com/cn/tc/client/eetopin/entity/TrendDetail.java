/*
 * Parses one item of a detail response. Plain fields are copied with optString, which gives empty
 * strings for missing keys. The pics array is flattened into comma-joined text, and praiseList
 * becomes a list of Praise objects. When the pics or praiseList key is absent, that field stays
 * null.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendDetail {
	/**
	 * 微博id
	 */
	private String dynamic_id;
	/**
	 * 用户id
	 */
	private String user_id;
	/**
	 * 头像
	 */
	private String avatar_pic;
	/**
	 * 用户级别
	 */
	private String user_rank;
	/**
	 * 皇冠
	 */
	private String is_read;
	/**
	 * 昵称
	 */
	private String nick_name;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 图片(用逗号隔开)
	 */
	private String pics;
	/**
	 * 是否赞了
	 */
	private String is_praise;
	/**
	 * 创建时间
	 */
	private String create_time;
	/**
	 * 赞的头像	
	 */
	private List<Praise> praiseList;

	public String getAvatar_pic() {
		return avatar_pic;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDynamic_id() {
		return dynamic_id;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public String getIs_read() {
		return is_read;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getPics() {
		return pics;
	}

	public List<Praise> getPraiseList() {
		return praiseList;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_rank() {
		return user_rank;
	}

	public void setAvatar_pic(String avatar_pic) {
		this.avatar_pic = avatar_pic;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDynamic_id(String dynamic_id) {
		this.dynamic_id = dynamic_id;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setPraiseList(List<Praise> praiseList) {
		this.praiseList = praiseList;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_rank(String user_rank) {
		this.user_rank = user_rank;
	}

	public TrendDetail(JSONObject json) {
		setUser_id(json.optString("user_id"));
		setDynamic_id(json.optString("dynamic_id"));
		setNick_name(json.optString("nick_name"));
		setContent(json.optString("content"));
		setAvatar_pic(json.optString("avatar_pic"));
		setIs_praise(json.optString("is_praise"));
		setIs_read(json.optString("is_read"));
		setUser_rank(json.optString("user_rank"));
		
		// A comma follows each element's text, so ["a","b"] gives "a,b," and an empty array gives
		// an empty string rather than null.
		JSONArray PicArray = json.optJSONArray("pics");
		if(PicArray != null){
		    StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < PicArray.length(); i++) {
				buffer.append(PicArray.optString(i)+",");
			}
		    setPics(buffer.toString());
		}
		setCreate_time(json.optString("create_time"));
	
		JSONArray praise = json.optJSONArray("praiseList");
		if(praise != null){
			List<Praise> list = new ArrayList<Praise>();
			for (int i = 0; i < praise.length(); i++) {
				// Catching inside the loop skips only an element that is not a JSON object or that
				// Praise rejects with JSONException. The remaining entries keep their original
				// order, and the list is set even if every element fails.
				try {
					list.add(new Praise(praise.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			setPraiseList(list);
		}
	}

}
