package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Photo entry parsed from JSON. A null object leaves all fields null.
 */
public class BewtPhoto implements Serializable {
	private String fileId;
	private String fileUrl;
	private String height;
	private String location;
	private String orgFileUrl;
	private String width;
	public BewtPhoto(JSONObject json) {
		if(null==json){
			return ;
		}
		// Every field is read with optString, so a missing key gives an empty string.
		setOrgFileUrl(json.optString("orgFileUrl"));
		setFileId(json.optString("fileId"));
		setFileUrl(json.optString("fileUrl"));
		setLocation(json.optString("location"));
		// Width and height stay text. Convert them before doing arithmetic, and expect "" when
		// they are absent.
		setWidth(json.optString("width"));
		setHeight(json.optString("height"));
		
	}
	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return fileId;
	}
	/**
	 * @return the fileUrl
	 */
	public String getFileUrl() {
		return fileUrl;
	}
	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * @return the orgFileUrl
	 */
	public String getOrgFileUrl() {
		return orgFileUrl;
	}
	/**
	 * @return the width
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	/**
	 * @param fileUrl the fileUrl to set
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * @param orgFileUrl the orgFileUrl to set
	 */
	public void setOrgFileUrl(String orgFileUrl) {
		this.orgFileUrl = orgFileUrl;
	}
	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	
}
