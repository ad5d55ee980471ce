package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.utils.LocalImageUtils;

import org.json.JSONObject;

/**
 * A button of the card home page: its name, icon (image url), icon name (which action it is, and
 * so its local icon) and link. A null object leaves every field null and the local icon 0.
 */
public class CardListHomePageConfigItem {
	private String name;
	private String icon;
	private String icon_name;
	private String url;
	private int localIcon;

	public CardListHomePageConfigItem(JSONObject json) {
		if (json == null) {
			return;
		}
		name = json.optString("name");
		icon = json.optString("icon");
		icon_name = json.optString("icon_name");
		url = json.optString("url");
		localIcon = LocalImageUtils.doGetImageRes(icon_name);
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getIcon_name() {
		return icon_name;
	}

	public String getUrl() {
		return url;
	}

	/** The app's own icon (drawable) for this button's icon name. */
	public int getLocalIcon() {
		return localIcon;
	}
}
