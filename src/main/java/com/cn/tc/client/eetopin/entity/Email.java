/*
 * Models one mail built either from a server JSON object or from a row of the "email" table, with
 * the sender and the to and cc recipients held as User objects. The JSON constructor also keeps
 * the raw to and cc arrays as strings, the same JSON-array shape the Cursor constructor parses
 * from the TO and CC columns. Image attachment URLs are flattened into one comma-separated string.
 * EmailList builds one Email per element of a JSON array.
 */
package com.cn.tc.client.eetopin.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.db.EmailTableMetaData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Email implements Serializable {
	private static final long serialVersionUID = 1733396762826792909L;
	private int m_id;
	private int d_id;
	private String title;
	private User from;
	/**
	 * Both lists start empty, so the constructors append to them; getters return null only after a
	 * setter passes null.
	 */
	private List<User> toList = new ArrayList<User>();
	private List<User> ccList = new ArrayList<User>();
	private String relatedMailIds;
	private long gmt_create;
	private long gmt_modified;
	private long unit_gmt_create;
	private long unit_gmt_modified;
	private int mailType;//邮件类型1为个人邮件，2企业未读邮件
	private int del_from;//删除分类：1-自己邮箱 2-收件箱 3-自己邮箱和收件箱
	private int unit_id;//企业id
	private String urls;
	private String content;
	private int is_read;// 0为未读，1为已读
	private int mail_pos;//作为主邮件时的位置
	private String avatar;
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getMail_pos() {
		return mail_pos;
	}
	public void setMail_pos(int mail_pos) {
		this.mail_pos = mail_pos;
	}
	public String getUrls() {
		return urls;
	}
	public void setUrls(String urls) {
		this.urls = urls;
	}
	/**
	 * 不存库
	 */
	private String toJsonStr;
	public String getToJsonStr() {
		return toJsonStr;
	}
	
	public void setToJsonStr(String toJsonStr) {
		this.toJsonStr = toJsonStr;
	}
	public String getCcJsonStr() {
		return ccJsonStr;
	}

	public void setCcJsonStr(String ccJsonStr) {
		this.ccJsonStr = ccJsonStr;
	}

	/**
	 * Set to the cc array text by the JSON constructor, or to "" when "cc" is absent; the Cursor
	 * constructor leaves it null.
	 */
	private String ccJsonStr;
	public int getM_id() {
		return m_id;
	}

	public void setM_id(int m_id) {
		this.m_id = m_id;
	}

	public int getD_id() {
		return d_id;
	}

	public void setD_id(int d_id) {
		this.d_id = d_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public User getFrom() {
		return from;
	}

	public void setFrom(User from) {
		this.from = from;
	}

	public String getRelatedMailIds() {
		return relatedMailIds;
	}

	public void setRelatedMailIds(String relatedMailIds) {
		this.relatedMailIds = relatedMailIds;
	}
	
	public List<User> getToList() {
		return toList;
	}

	public void setToList(List<User> toList) {
		this.toList = toList;
	}

	public List<User> getCcList() {
		return ccList;
	}

	public void setCcList(List<User> ccList) {
		this.ccList = ccList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}


	public long getGmt_create() {
		return gmt_create;
	}



	public void setGmt_create(long gmt_create) {
		this.gmt_create = gmt_create;
	}



	public long getGmt_modified() {
		return gmt_modified;
	}



	public void setGmt_modified(long gmt_modified) {
		this.gmt_modified = gmt_modified;
	}


	public int getMailType() {
		return mailType;
	}

	public void setMailType(int mailType) {
		this.mailType = mailType;
	}

	public int getIs_read() {
		return is_read;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}
	
	
	public int getUnit_id() {
		return unit_id;
	}

	public void setUnit_id(int unit_id) {
		this.unit_id = unit_id;
	}

	public long getUnit_gmt_create() {
		return unit_gmt_create;
	}

	public void setUnit_gmt_create(long unit_gmt_create) {
		this.unit_gmt_create = unit_gmt_create;
	}

	public long getUnit_gmt_modified() {
		return unit_gmt_modified;
	}

	public void setUnit_gmt_modified(long unit_gmt_modified) {
		this.unit_gmt_modified = unit_gmt_modified;
	}
	
	

	public int getDel_from() {
		return del_from;
	}

	public void setDel_from(int del_from) {
		this.del_from = del_from;
	}

	@Override
	public String toString() {
		
		String str = "Email[ m_id = " + m_id 
				+ " unit_id = " + unit_id 
				+ " del_from = " + del_from
				+ " title = " + title
				+ " content = "+content
				+ " urls = "+urls
				+ " relatedMailIds = " + relatedMailIds
				+ " gmt_create = " + gmt_create
				+ " gmt_modified = "+gmt_modified
				+ "]";
		return str;
	}

	/**
	 * 創建未讀信息
	 * @param json
	 * @throws JSONException
	 */
	public Email(JSONObject json) throws JSONException {
	// With a null json every field keeps its default: numbers 0, strings null, lists empty.
	if(json!=null){
		setM_id(json.optInt("m_id"));
		setD_id(json.optInt("d_id"));
		setUnit_id(json.optInt("unit_id"));
		setMailType(json.optInt("ib_type"));
		setTitle(json.optString("title"));
		// optJSONObject returns null when "from" is missing or not an object, and that null is
		// what User receives.
		setFrom(new User(json.optJSONObject("from")));
		setAvatar(json.optString("avtar_path"));
		setDel_from(json.optInt("del_from"));
		// A missing or non-array "to" leaves toJsonStr as "" rather than null. getJSONObject(i)
		// throws JSONException for a non-object element, and that leaves the constructor.
		JSONArray toArray = json.optJSONArray("to");
		if (toArray != null) {
			setToJsonStr(toArray.toString());
			for (int i = 0; i < toArray.length(); i++) {
				toList.add(new User(toArray.getJSONObject(i)));
			}
		}else{
			toJsonStr = "";
		}
		JSONArray ccArray = json.optJSONArray("cc");
		if (ccArray != null) {
			setCcJsonStr(ccArray.toString());
			for (int i = 0; i < ccArray.length(); i++) {
				ccList.add(new User(ccArray.getJSONObject(i)));
				
			}
		}else{
			ccJsonStr = "";
		}
		setGmt_create(json.optLong("gmt_create"));
		setGmt_modified(json.optLong("gmt_modified"));
		setUnit_gmt_create(json.optLong("unit_gmt_create"));
		setUnit_gmt_modified(json.optLong("unit_gmt_modified"));
		// The server key is "related_mailids", not the field name.
		setRelatedMailIds(json.optString("related_mailids"));
		setMail_pos(json.optInt("mail_pos"));
		setContent(json.optString("content"));
		// Without "attachments" urls stays null; with it, "img" must exist or getJSONArray throws.
		// Empty entries are skipped and each kept URL gets a trailing comma: ["a.jpg","","b.jpg"]
		// gives "a.jpg,b.jpg,", since the substring spans the whole buffer.
		JSONObject jsonObj = json.optJSONObject("attachments");
		if (jsonObj!=null) {
			JSONArray urlArray = jsonObj.getJSONArray("img");
			StringBuffer buf = new StringBuffer();
			for(int i = 0 ;i<urlArray.length();i++){
				if(!TextUtils.isEmpty(urlArray.optString(i))){
					buf.append(urlArray.optString(i));
					buf.append(",");
				}
			}
			setUrls(buf.substring(0, buf.toString().length()));
		}
	}
	}
	/**
	 * Leaves every field at its default for callers that fill it through setters.
	 */
	public Email(){
		
	}
	/**
	 * 已读信息新建数据对象
	 * @param cur
	 */
	public Email(Cursor cur) {
		// Reads the cursor's current row, so the caller must first move it onto a row. Only the
		// columns read here are copied; d_id, unit_id, gmt_modified, is_read and mail_pos keep
		// their defaults, and toJsonStr and ccJsonStr stay null.
		setM_id(cur.getInt(cur.getColumnIndex(EmailTableMetaData.M_ID)));
		setMailType(cur.getInt(cur.getColumnIndex(EmailTableMetaData.M_TYPE)));
		setTitle(cur.getString(cur.getColumnIndex(EmailTableMetaData.TITLE)));
		setGmt_create(cur.getLong(cur.getColumnIndex(EmailTableMetaData.GMT_CREATE)));
		setUnit_gmt_create(cur.getLong(cur.getColumnIndex(EmailTableMetaData.UNIT_GMT_CREATE)));
		setRelatedMailIds(cur.getString(cur.getColumnIndex(EmailTableMetaData.RELATEDMAILIDS)));
		setAvatar(cur.getString(cur.getColumnIndex(EmailTableMetaData.AVATAR)));
		// The sender is built now but stored by setFrom only after the recipient parsing below.
		User u = new User(cur.getString(cur.getColumnIndex(EmailTableMetaData.FROM)));
		// A malformed TO or CC value throws JSONException, which is caught and printed; the lists
		// keep what was added before the failure, and a bad TO value means CC is not parsed at
		// all.
		try {
			toList.clear();
			JSONArray toArray = new JSONArray(cur.getString(cur.getColumnIndex(EmailTableMetaData.TO)));
			if (toArray != null) {
				for (int i = 0; i < toArray.length(); i++) {
					toList.add(new User(toArray.getJSONObject(i)));
				}
			}
			ccList.clear();
			JSONArray ccArray = new JSONArray(cur.getString(cur.getColumnIndex(EmailTableMetaData.CC)));
			if (ccArray != null) {
				for (int i = 0; i < ccArray.length(); i++) {
					ccList.add(new User(ccArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Copied as stored, with no splitting into separate URLs.
		setUrls(cur.getString(cur.getColumnIndex(EmailTableMetaData.IMAGE_URLS)));
		setContent(cur.getString(cur.getColumnIndex(EmailTableMetaData.CONTENT)));
		setFrom(u);
		setDel_from(cur.getInt(cur.getColumnIndex(EmailTableMetaData.DEL_FROM)));
	}
	
	
}
