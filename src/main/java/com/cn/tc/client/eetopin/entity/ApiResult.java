package com.cn.tc.client.eetopin.entity;

/**
 * The status of a server answer as ResponseParser reads it: the error code (0 is success) and
 * its message. getStatus is the same code.
 */
public class ApiResult {
	private int code;
	private String message;

	public ApiResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public int getStatus() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
