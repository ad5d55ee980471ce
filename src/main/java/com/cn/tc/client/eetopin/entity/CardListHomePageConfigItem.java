package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * A button of the card home page: its name, icon (image url), icon name (which action it is) and
 * link. A null object leaves every field null.
 */
public class CardListHomePageConfigItem {
	private String name;
	private String icon;
	private String icon_name;
	private String url;

	public CardListHomePageConfigItem(JSONObject json) {
		if (json == null) {
			return;
		}
		name = json.optString("name");
		icon = json.optString("icon");
		icon_name = json.optString("icon_name");
		url = json.optString("url");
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
}
