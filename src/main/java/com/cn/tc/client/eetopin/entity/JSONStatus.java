package com.cn.tc.client.eetopin.entity;

/**
 * The "status" part of a server answer: error_code (0 is success) and error_msg.
 * Built by JsonUtils.getStatus.
 */
public class JSONStatus {
	private int status_code;
	private String error_msg;

	public int getStatus_code() {
		return status_code;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
}
