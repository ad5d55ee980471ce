/*
 * Click callback that carries both a page number and an item id.
 */
package com.cn.tc.client.eetopin.interfaces;

public interface CardItemClick {
	public void onItemClick(int page,int id);
}
