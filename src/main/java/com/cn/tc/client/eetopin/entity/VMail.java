/*
 * Only get/set pairs are here, so every string starts null and every int 0 until set. The object
 * is Serializable so a queued mail can be written out whole.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 写信页排入发送队列（EETOPINApplication.getSendMailList）的一封待发邮件或待存草稿。
 * to / cc 是收件人、抄送人串；isNewMail 为 1 表示存草稿；mailType 1 发送、2 回复、3 转发。
 */
public class VMail implements Serializable {
	/**
	 * A fixed value keeps earlier serialized mails readable after compatible class changes;
	 * changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String draftId;
	private String to;
	private String cc;
	private String title;
	private String content;
	private String relatedMailId;
	private int isNewMail;
	private int mailType;
	/**
	 * Getter and setter pass the list by reference, not a copy. Serializing a VMail also writes
	 * these ImageItem entries, so they must be Serializable too.
	 */
	private ArrayList<ImageItem> imgPathList;

	public String getDraftId() {
		return draftId;
	}

	public void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRelatedMailId() {
		return relatedMailId;
	}

	public void setRelatedMailId(String relatedMailId) {
		this.relatedMailId = relatedMailId;
	}

	public int getIsNewMail() {
		return isNewMail;
	}

	public void setIsNewMail(int isNewMail) {
		this.isNewMail = isNewMail;
	}

	public int getMailType() {
		return mailType;
	}

	public void setMailType(int mailType) {
		this.mailType = mailType;
	}

	public ArrayList<ImageItem> getImgPathList() {
		return imgPathList;
	}

	public void setImgPathList(ArrayList<ImageItem> imgPathList) {
		this.imgPathList = imgPathList;
	}
}
