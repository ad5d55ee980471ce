/*
 * Holds a voice clip's URL, file name and duration value. Fields start as "" and 0, so getters do
 * not return null unless a setter is given null.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

public class VoiceEntity implements Serializable {
	private String url = "";
	private String fileName = "";
	/**
	 * A long whose unit is not fixed by this class; setters and readers must agree on it.
	 */
	private long voiceTime = 0;

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

	public long getVoiceTime() {
		return voiceTime;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public void setVoiceTime(long voiceTime) {
		this.voiceTime = voiceTime;
	}

}
