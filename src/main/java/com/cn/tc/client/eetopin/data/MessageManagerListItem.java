/*
 * Holds the data for one row of a conversation list: sender and receiver names, the name to
 * display, the time and text of the last message, an avatar URL, an unread count and an @ flag. It
 * also keeps group and VIP classification values that start as -1 for unknown. Callers fill it
 * through setters and read it back through getters, with no logic of its own.
 */
package com.cn.tc.client.eetopin.data;

public class MessageManagerListItem {

	/**
	 * 发送人姓名
	 */
	private String fromName;
	/**
	 * 接收人姓名
	 */
	private String toName;
	
	/**
	 * Kept separately from fromName and toName, so the name shown is whatever the caller sets
	 * here.
	 */
	private String showName;
	
	private long time;
	
	private String messageContent;
	private String head_portrait_url;
	
	/**
	 * Defaults to 0 until setNewCount is called.
	 */
	private int newCount;

	/**
	 * Defaults to false until setAtflag is called.
	 */
	private boolean atflag;

	private String to_endid = "";//群当前对衣的ID---用来区别群，项目，讨论组
	
	private int groupType = -1; //群的类型   -1 未知 普通群0  项目群1 讨论组2

	private int vipState = -1;//1 企业  2 个人
	
	/**
	 * Returns "" rather than null when never set.
	 */
	public String getToEndid() {
		return to_endid;
	}

	public void setToEndid(String to_endid) {
		this.to_endid = to_endid;
	}
	
	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int grouptype) {
		this.groupType = grouptype;
	}
	
	public int getVipState() {
		return vipState;
	}

	public void setVipState(int vipState) {
		this.vipState = vipState;
	}

	
	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getHead_portrait_url() {
		return head_portrait_url;
	}

	public void setHead_portrait_url(String head_portrait_url) {
		this.head_portrait_url = head_portrait_url;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}
	public boolean isAtflag() {
		return atflag;
	}

	public void setAtflag(boolean atflag) {
		this.atflag = atflag;
	}
}
