/*
 * Represents one chat message stored through ORMLite: only the @DatabaseField fields become table
 * columns, while show_time and show_playing are display state kept in memory only. Each new
 * instance stamps itself with the signed-in account read from the application's shared
 * preferences, and clone produces a field-by-field copy for reuse.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ChatMessageItem implements Serializable, Cloneable{
	/**
	 * Assigned by the database on insert; leave it 0 for a new message so a fresh id is generated.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String msg_id;
	@DatabaseField
	private String from_id;
	@DatabaseField
	private String from_name;
	@DatabaseField
	private String group_from_id;
	@DatabaseField
	private String group_from_name;
	@DatabaseField
	private String from_head_avater;
	@DatabaseField
	private String to_ent_id;
	@DatabaseField
	private String to_id;
	@DatabaseField
	private int chat_type;
	@DatabaseField
	private int message_type;
	@DatabaseField
	private int layout_type;
	@DatabaseField
	private long send_time;
	@DatabaseField
	private String body;
	@DatabaseField
	private int send_state;
	/**
	 * Ties the row to the account that was signed in when the object was created, letting one
	 * local table hold several users' messages.
	 */
	@DatabaseField
	private String curr_account;

	/**
	 * Not annotated, so never saved; it resets to false whenever a message is reloaded from the
	 * table.
	 */
	private boolean show_time = false;
	private boolean show_playing = false;

	/**
	 * EETOPINApplication.sharedPrefs must be set before any message is built, including rows that
	 * ORMLite loads through this no-argument constructor; for those rows the stored curr_account
	 * value then replaces the one read here. A missing key gives an empty account.
	 */
	public ChatMessageItem() {
		this.setCurr_account(EETOPINApplication.sharedPrefs.getString("USER_ACCOUNT", ""));
	}
	public String getBody() {
		return body;
	}

	public int getChat_type() {
		return chat_type;
	}

	public String getCurr_account() {
		return curr_account;
	}

	public String getFrom_head_avater() {
		return from_head_avater;
	}

	public String getFrom_id() {
		return from_id;
	}

	public String getFrom_name() {
		return from_name;
	}

	public int getId() {
		return id;
	}

	public int getLayout_type() {
		return layout_type;
	}

	public int getMessage_type() {
		return message_type;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public int getSend_state() {
		return send_state;
	}

	public long getSend_time() {
		return send_time;
	}

	public String getTo_ent_id() {
		return to_ent_id;
	}

	public String getTo_id() {
		return to_id;
	}

	public boolean isShow_playing() {
		return show_playing;
	}

	public boolean isShow_time() {
		return show_time;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setChat_type(int chat_type) {
		this.chat_type = chat_type;
	}

	public void setCurr_account(String account) {
		this.curr_account = account;
	}

	public void setFrom_head_avater(String from_head_avater) {
		this.from_head_avater = from_head_avater;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLayout_type(int layout_type) {
		this.layout_type = layout_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setSend_state(int send_state) {
		this.send_state = send_state;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}

	public void setShow_playing(boolean show_playing) {
		this.show_playing = show_playing;
	}

	public void setShow_time(boolean show_time) {
		this.show_time = show_time;
	}

	public void setTo_ent_id(String to_ent_id) {
		this.to_ent_id = to_ent_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	@Override
	public   ChatMessageItem  clone() {
		ChatMessageItem item=null;
		try {
			item=(ChatMessageItem)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
}
