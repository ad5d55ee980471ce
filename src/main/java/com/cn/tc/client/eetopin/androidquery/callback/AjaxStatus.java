package com.cn.tc.client.eetopin.androidquery.callback;

/**
 * Outcome of an AQuery request: the HTTP code (or NETWORK_ERROR), a message and the error body.
 */
public class AjaxStatus {

	/** Code of a request that got no HTTP answer. */
	public static final int NETWORK_ERROR = -101;

	private final int code;
	private final String message;
	private final String error;

	public AjaxStatus(int code, String message, String error) {
		this.code = code;
		this.message = message;
		this.error = error;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getError() {
		return error;
	}
}
