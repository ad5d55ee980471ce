package com.cn.tc.client.eetopin.api;

/** Paths under the API host that screens name as constants. */
public class ApiPathConstants {

	/** The member cards of the home page (see RequestMethod.index_index2). */
	public static final String CARD_LIST_PATH = RequestMethod.index_index2;
}
