package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.utils.LocalImageUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One icon of a hospital's home grid or of a card's panels: its title, the url or local action
 * key it opens, and the drawable looked up from iconName. Serializable because the cards that
 * hold these lists travel in intents.
 */
public class HospitalHomepageItem implements Serializable {
	private String title;
	private String url;
	private String iconName;
	private int image;
	private int hospitalId;

	public HospitalHomepageItem(JSONObject object) {
		this(object, 0);
	}

	/**
	 * A null object leaves the fields empty and the image 0.
	 */
	public HospitalHomepageItem(JSONObject object, int hospitalId) {
		this.hospitalId = hospitalId;
		if (object == null) {
			return;
		}
		title = object.optString("name");
		url = object.optString("url");
		iconName = object.optString("iconName");
		image = LocalImageUtils.doGetImageRes(iconName);
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getIconName() {
		return iconName;
	}

	/** Drawable of the icon; plain white when iconName names no bundled icon. */
	public int getImage() {
		return image;
	}

	public int getImageId() {
		return image;
	}

	public int getHospitalId() {
		return hospitalId;
	}
}
