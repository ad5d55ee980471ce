package com.cn.tc.client.eetopin.entity;

/**
 * The status of a server answer as ResponseParser.getStatus reads it: error code (0 is success)
 * and message.
 */
public class ResponseStatus extends ApiResult {

	public ResponseStatus(int code, String message) {
		super(code, message);
	}
}
