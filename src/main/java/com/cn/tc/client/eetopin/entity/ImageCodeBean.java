package com.cn.tc.client.eetopin.entity;

/**
 * The picture verification code (图形验证码) of a form, read by Gson from the answer's bizobj: the
 * picture's address and the key the typed code is checked against ("imgId").
 */
public class ImageCodeBean {
	private String url;
	private String key;

	public String getUrl() {
		return url;
	}

	public String getKey() {
		return key;
	}
}
