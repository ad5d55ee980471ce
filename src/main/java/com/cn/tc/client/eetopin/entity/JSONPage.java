/*
 * Each counter is a plain mutable int with no checks between them, so a counter left unset reads
 * as 0, and nothing stops cur_page from exceeding total_pages.
 */
package com.cn.tc.client.eetopin.entity;

/**
 * The "page_info" part of a paged server answer. Built by JsonUtils.getPageInfo.
 */
public class JSONPage {
	private int total_pages;
	/**
	 * Row count over all pages; PageInfo.getTotal returns this value.
	 */
	private int total_items;
	private int page_size;
	private int cur_page;

	public int getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public int getTotal_items() {
		return total_items;
	}

	public void setTotal_items(int total_items) {
		this.total_items = total_items;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public int getCur_page() {
		return cur_page;
	}

	public void setCur_page(int cur_page) {
		this.cur_page = cur_page;
	}
}
