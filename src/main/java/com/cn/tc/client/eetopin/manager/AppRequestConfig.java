package com.cn.tc.client.eetopin.manager;

import com.hjq.http.config.IRequestInterceptor;

/**
 * 全局请求拦截：每个请求都经过它。加密接口（BaseEncryptApi）自己加上设备、签名与令牌请求头，
 * 这里不再另加参数。
 */
public final class AppRequestConfig implements IRequestInterceptor {
}
