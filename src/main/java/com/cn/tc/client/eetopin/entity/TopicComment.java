/*
 * Holds one comment on a topic, either filled by hand through the no-arg constructor and setters
 * or parsed from a server JSON object by the JSONObject constructor. The JSON constructor copies
 * each field from its key and then builds picUrlList from the single images string, so the list
 * reflects images only at construction time; a later setImages call does not update it.
 * Implementing Serializable lets an instance be passed between Android components or stored as a
 * whole.
 */
package com.cn.tc.client.eetopin.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class TopicComment implements Serializable{
	private String cmt_id;
	private String topic_id;
	private String user_id;
	private String content;
	private String images;
	private String to_user_id;
	private String is_del;
	private String del_user_id;
	private String gmt_create;
	/**
	 * Filled from the JSON key "user_name", not "username".
	 */
	private String username;
	private String to_user_name;
	private String avatar;
	private int praise_num;//点赞数量
	private int is_praised;//是否点过赞
	/**
	 * Built only by the JSONObject constructor; stays null after the no-arg constructor or a null
	 * JSON object unless setPicUrlList is called.
	 */
	private ArrayList<ImageItem> picUrlList;

	/**
	 * Leaves every String and the list null and both counters at 0.
	 */
	public TopicComment() {
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCmt_id() {
		return cmt_id;
	}

	public String getContent() {
		return content;
	}

	public String getDel_user_id() {
		return del_user_id;
	}

	public String getGmt_create() {
		return gmt_create;
	}

	public String getImages() {
		return images;
	}

	public String getIs_del() {
		return is_del;
	}
	
	public int getIs_praised() {
		return is_praised;
	}

	public ArrayList<ImageItem> getPicUrlList() {
		return picUrlList;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public String getTo_user_id() {
		return to_user_id;
	}

	public String getTo_user_name() {
		return to_user_name;
	}
	
	public String getTopic_id() {
		return topic_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCmt_id(String cmt_id) {
		this.cmt_id = cmt_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDel_user_id(String del_user_id) {
		this.del_user_id = del_user_id;
	}

	public void setGmt_create(String gmt_create) {
		this.gmt_create = gmt_create;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}
	
	public void setIs_praised(int is_praised) {
		this.is_praised = is_praised;
	}

	public void setPicUrlList(ArrayList<ImageItem> picUrlList) {
		this.picUrlList = picUrlList;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}

	public void setTo_user_name(String to_user_name) {
		this.to_user_name = to_user_name;
	}
	
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Missing string keys become "" through optString and missing numeric keys become 0 through
	 * optInt, so a non-null obj never leaves a field null; a null obj leaves all defaults,
	 * including a null picUrlList.
	 */
	public TopicComment(JSONObject obj) {
		if (obj != null) {
			this.cmt_id=obj.optString("cmt_id");
			this.topic_id=obj.optString("topic_id");
			this.user_id=obj.optString("user_id");
			this.content=obj.optString("content");
			this.images=obj.optString("images");
			this.to_user_id=obj.optString("to_user_id");
			this.is_del=obj.optString("is_del");
			this.del_user_id=obj.optString("del_user_id");
			this.gmt_create=obj.optString("gmt_create");
			this.username=obj.optString("user_name");
			this.avatar=obj.optString("avatar");
			this.praise_num=obj.optInt("praise_num");
			this.is_praised=obj.optInt("is_praised");
			this.to_user_name=obj.optString("to_user_name");
			// Created whenever obj is non-null, so getPicUrlList returns a list (possibly empty)
			// for any parsed comment.
			picUrlList=new ArrayList<ImageItem>();
			// TextUtils.isEmpty treats "" and null alike: images "" gives an empty list, while any
			// non-empty value gives exactly one ImageItem whose imagePath is the whole images
			// string.
			if(!TextUtils.isEmpty(this.images)){
				ImageItem item=new ImageItem();
				item.imagePath=this.images;
				picUrlList.add(item);
			}
		}
	}
}
