/*
 * Pairs a FailType with the exception behind it. ImageLoader builds it only as IO_ERROR, with
 * Glide's exception as the cause, which may be null.
 */
package com.cn.tc.client.eetopin.universalimageloader.core.assist;

/**
 * 图片加载失败的原因
 */
public class FailReason {

	/** 失败类型 */
	public enum FailType {
		IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
	}

	private final FailType type;
	private final Throwable cause;

	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	public FailType getType() {
		return type;
	}

	public Throwable getCause() {
		return cause;
	}
}
