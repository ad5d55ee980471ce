/*
 * Holds one group's details as read from a server JSON object, and turns a JSON array of such
 * objects into a list. The JSON constructor reads every key with optString or optInt, so a missing
 * key yields an empty string or 0 rather than an exception, and a null object leaves every field
 * at its declared default. JYGroupInfoList calls that constructor once per array element and drops
 * only the elements that are not JSON objects. The seven-argument constructor builds an instance
 * directly from values the caller already has.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子信息
 */
public class JYGroupInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	//群id
	private String g_id;
	//企业id
	private String ent_id;
	//创建人id
	private String user_id;
	//群昵称
	private String g_nick;
	//群类型
	private String g_type;
	//群简介
	private String intro;
	//创建时间
	private String gmt_create;
	//群头像
	private String avatar_head;
	//是否是企业群
	private String is_ent = "0";
	//群成员个数
	private int member_num = 0;
	//距离
	private int distance = 0;
	/**
	 * Neither constructor sets this field, so it stays an empty string until setTo_end_id is
	 * called.
	 */
	private String to_end_id = "";
	private String is_open;
	private String gmt_modified;
	private String is_del;

	/**
	 * Only these seven fields are assigned. member_num and distance stay 0 and to_end_id stays
	 * empty. is_ent is overwritten, so passing null here replaces the "0" default with null.
	 */
	public JYGroupInfo(String g_id, String is_ent, String ent_id, String user_id, String g_nick, String intro, String avatar_head) {
		this.g_id = g_id;
		this.ent_id = ent_id;
		this.user_id = user_id;
		this.g_nick = g_nick;
		this.intro = intro;
		this.avatar_head = avatar_head;
		this.is_ent = is_ent;
	}
	
	/**
	 * A missing "is_ent" key also replaces the "0" default, because optString gives "" rather than
	 * leaving the field alone. A missing or non-numeric "member_num" or "distance" becomes 0.
	 */
	public JYGroupInfo(JSONObject jsonObj){
		if(jsonObj != null){
		setId(jsonObj.optString("id"));
		setGroup_id(jsonObj.optString("g_id"));
		setent_id(jsonObj.optString("ent_id"));
		setuser_id(jsonObj.optString("user_id"));
		setg_nick(jsonObj.optString("g_nick"));
		setg_type(jsonObj.optString("g_type"));
		setintro(jsonObj.optString("intro"));
		setgmt_create(jsonObj.optString("gmt_create"));
		// The avatar is read from the "avatar_path" key, not "avatar_head", and stored in
		// avatar_head.
		setavatar_head(jsonObj.optString("avatar_path"));
		setis_ent(jsonObj.optString("is_ent"));
		setMember_num(jsonObj.optInt("member_num"));
		setDistance(jsonObj.optInt("distance"));
		}
	}
	
	/**
	 * Always returns a new list, never null; a null array gives an empty list.
	 */
	public static ArrayList<JYGroupInfo> JYGroupInfoList(
			JSONArray jsonArray) {

		ArrayList<JYGroupInfo> myGroupList = new ArrayList<JYGroupInfo>();

		if (jsonArray != null) {
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JYGroupInfo room;
				try {
					// getJSONObject throws JSONException when element i is not an object. The
					// catch is inside the loop, so only that element is skipped. For example,
					// three elements with a bad one at index 1 give a list of two.
					room = new JYGroupInfo(
							jsonArray.getJSONObject(i));
					myGroupList.add(room);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}

		return myGroupList;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getGroup_id() {
		return g_id;
	}
	public void setGroup_id(String g_id) {
		this.g_id = g_id;
	}
	
	public String getent_id() {
		return ent_id;
	}
	public void setent_id(String ent_id) {
		this.ent_id = ent_id;
	}
	
	public String getuser_id() {
		return user_id;
	}
	public void setuser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getg_nick() {
		return g_nick;
	}
	public void setg_nick(String g_nick) {
		this.g_nick = g_nick;
	}
	
	public String getg_type() {
		return g_type;
	}
	public void setg_type(String g_type) {
		this.g_type = g_type;
	}
	
	public String getintro() {
		return intro;
	}
	public void setintro(String intro) {
		this.intro = intro;
	}
	
	public String getgmt_create() {
		return gmt_create;
	}
	public void setgmt_create(String gmt_create) {
		this.gmt_create = gmt_create;
	}
	
	public String getavatar_head() {
		return avatar_head;
	}
	public void setavatar_head(String avatar_head) {
		this.avatar_head = avatar_head;
	}

	public String getis_ent() {
		return is_ent;
	}
	public void setis_ent(String is_ent) {
		this.is_ent = is_ent;
	}
	public int getMember_num() {
		return member_num;
	}

	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
	public String getTo_end_id() {
		return to_end_id;
	}

	public void setTo_end_id(String to_end_id) {
		this.to_end_id = to_end_id;
	}
	
}
