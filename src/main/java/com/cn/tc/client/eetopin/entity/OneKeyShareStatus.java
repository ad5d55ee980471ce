package com.cn.tc.client.eetopin.entity;

/**
 * 一键分享的认证状态
 *
 */
public enum OneKeyShareStatus {
	/**
	 * 未认证
	 */
	NOT_AUTHOR,
	/**
	 * 已认证
	 */
	IS_AUTHOR,
	/**
	 * 正在认证
	 */
	IS_CHECK;
}
