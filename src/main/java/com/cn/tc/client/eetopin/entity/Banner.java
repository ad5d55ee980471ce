package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Built from one banner entry of a JSON response. A null entry gives an object with null strings
 * and zero numbers.
 */
public class Banner implements Serializable {
	private String url;
	private String img;
	private String bn_id;
	private long start_time;
	private long end_time;
	private int show_second;
	private int Is_showed;
	private int show_time;
	public Banner(JSONObject json) {
		if(null==json){
			return ;
		}
		setUrl(json.optString("url"));
		setImg(json.optString("img"));
		setShow_second(json.optInt("show_second"));
		setBn_id(json.optString("bn_id"));
		// The key is read with a capital I, so it must match the payload exactly.
		setIs_showed(json.optInt("Is_showed"));
		setShow_time(json.optInt("show_time"));
		// Missing start or end times read as 0 rather than failing.
		setStart_time(json.optLong("start_time"));
		setEnd_time(json.optLong("end_time"));
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @param img the img to set
	 */
	public void setImg(String img) {
		this.img = img;
	}
	/**
	 * @return the bn_id
	 */
	public String getBn_id() {
		return bn_id;
	}
	/**
	 * @return the start_time
	 */
	public long getStart_time() {
		return start_time;
	}
	/**
	 * @return the end_time
	 */
	public long getEnd_time() {
		return end_time;
	}
	/**
	 * @param bn_id the bn_id to set
	 */
	public void setBn_id(String bn_id) {
		this.bn_id = bn_id;
	}
	/**
	 * @param start_time the start_time to set
	 */
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	/**
	 * @param end_time the end_time to set
	 */
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	/**
	 * @return the show_second
	 */
	public int getShow_second() {
		return show_second;
	}
	/**
	 * @return the is_showed
	 */
	public int getIs_showed() {
		return Is_showed;
	}
	/**
	 * @return the show_time
	 */
	public int getShow_time() {
		return show_time;
	}
	/**
	 * @param show_second the show_second to set
	 */
	public void setShow_second(int show_second) {
		this.show_second = show_second;
	}
	/**
	 * @param is_showed the is_showed to set
	 */
	public void setIs_showed(int is_showed) {
		Is_showed = is_showed;
	}
	/**
	 * @param show_time the show_time to set
	 */
	public void setShow_time(int show_time) {
		this.show_time = show_time;
	}
	
}
