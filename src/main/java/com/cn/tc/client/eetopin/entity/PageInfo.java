package com.cn.tc.client.eetopin.entity;

/**
 * The "page_info" part of a paged answer as ResponseParser.getPageInfo reads it; getTotal is the
 * number of rows on all pages.
 */
public class PageInfo extends JSONPage {

	public int getTotal() {
		return getTotal_items();
	}
}
