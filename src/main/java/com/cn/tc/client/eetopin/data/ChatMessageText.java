/*
 * Carries one chat message between sending, receiving and display code as a plain holder of fields
 * with getters and setters. It records sender, receiver, group and enterprise targets, content,
 * timing, sender display data, and flags for send state and time or playback display. It can be
 * serialized, and clone returns a field-by-field copy.
 */
package com.cn.tc.client.eetopin.data;

import java.io.Serializable;

/**
 * @Description: 发送与接收消息的类
 */
public class ChatMessageText implements Cloneable, Serializable {

	private static final long serialVersionUID = -7983695594894838247L;

	/**
	 * 包ID
	 */
	private String packegeID;

	/**
	 * 消息发送人
	 */
	private String from;

	/**
	 * 消息接收人
	 */
	private String to;
	
	/**
	 * 群消息接收人
	 */
	private String entId = "";
	/**
	 * 好友工作圈接收人
	 */
	private String to_entId = "";
	
	/**
	 * 群消息发送人
	 */
	private String group_from;

	/**
	 * 消息内容
	 */
	private String message;

	/**
	 * 消息布局ID
	 */
	private int layoutID;

	/**
	 * 消息发送时间
	 */
	private long sendTime;
	/**
	 * 消息保存时间
	 */
	private long saveTime;

	/**
	 * 消息发送人昵称
	 */
	private String nickName;

	/**
	 * 消息发送头像
	 * 
	 */
	private String head_image_url;

	/**
	 * Stays 0 until setChatType is called.
	 */
	private int chat_type;
	
	private int groupType = -1; //群的类型   -1 未知 普通群0  项目群1 讨论组2
	
	/**
	 * entId, to_entId, groupname and atlist_globalid start as empty strings, so their getters
	 * return "" rather than null when never set.
	 */
	private String groupname = "";
	/**
	 * 群组中@的人
	 */
	private String atlist_globalid = "";

	/**
	 * Starts at 2 until setState changes it.
	 */
	private int send_state = 2;
	/** 时间分割 */
	private boolean show_time = false;
	
	private boolean show_playing = false;
	

	/**
	 * The accessor names differ from the field names: PkgID reads packegeID, State reads
	 * send_state, Entid reads entId and ToEntid reads to_entId.
	 */
	public String getPkgID() {
		return packegeID;
	}

	public void setPkgID(String packegeID) {
		this.packegeID = packegeID;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getGroupFrom() {
		return group_from;
	}

	public void setGroupFrom(String group_from) {
		this.group_from = group_from;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getLayoutID() {
		return layoutID;
	}

	public void setLayoutID(int layoutID) {
		this.layoutID = layoutID;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHead_image_url() {
		return head_image_url;
	}

	public void setHead_image_url(String head_image_url) {
		this.head_image_url = head_image_url;
	}

	
	public int getChatType() {
		return chat_type;
	}

	public void setChatType(int chat_type) {
		this.chat_type = chat_type;
	}

	public int getState() {
		return send_state;
	}

	public void setState(int send_state) {
		this.send_state = send_state;
	}

	/**
	 * Returns a boxed Boolean, autoboxed from the primitive field, so it is never null.
	 */
	public Boolean getShowPlaying() {
		return show_playing;
	}

	public void setShowPlaying(boolean show_playing) {
		this.show_playing = show_playing;
	}

	public boolean getShowTime() {
		return show_time;
	}

	public void setShowTime(boolean show_time) {
		this.show_time = show_time;
	}
	
	public String getEntid() {
		return entId;
	}

	public void setEntid(String groupFlag) {
		this.entId = groupFlag;
	}
	
	public String getToEntid() {
		return to_entId;
	}

	public void setToEntid(String friendFlag) {
		this.to_entId = friendFlag;
	}

	public int getGrouptype() {
		return groupType;
	}

	public void setGrouptype(int grouptype) {
		this.groupType = grouptype;
	}


	public String getAtlist_globalid() {
		return atlist_globalid;
	}

	public void setAtlist_globalid(String atlist_globalid) {
		this.atlist_globalid = atlist_globalid;
	}
	
	
	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	
	/**
	 * super.clone copies each field by value. The fields are Strings and primitives, so
	 * reassigning a field on the copy leaves the original unchanged. Because the class implements
	 * Cloneable, the exception is not thrown in practice and a copy is returned.
	 */
	@Override
	public ChatMessageText clone() {
		ChatMessageText o = null;
		try {
			o = (ChatMessageText) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
