package com.cn.tc.client.eetopin.utils;

import com.mellanix.base.utils.Configuration;

/**
 * Server addresses used by some older screens; they are the hosts Configuration holds.
 */
public class ApiConfig {
	public static final String BASE_URL = Configuration.HTTP_HOST;
	public static final String SERVER_URL = Configuration.HTTP_HOST;
	public static final String baseUrl = Configuration.HTTP_HOST;
	/** The rich-buy promotion page. */
	public static final String PROMOTION_PAGE_URL = Configuration.RICHPLAY_URL;
}
