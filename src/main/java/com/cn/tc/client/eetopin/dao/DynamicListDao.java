package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.DynamicListItem;

import java.util.ArrayList;

/**
 * The dynamics kept locally, read by brand a page at a time, through {@link SQLDynamicItemDao}.
 */
public class DynamicListDao {

	private static DynamicListDao instance = null;
	private final Context context;

	private DynamicListDao(Context context) {
		this.context = context;
	}

	public static synchronized DynamicListDao getInstance(Context context) {
		if (instance == null) {
			instance = new DynamicListDao(context);
		}
		return instance;
	}

	/**
	 * Up to pageSize dynamics of the brand, newest first; with lastCreateTime only those created
	 * before it (the next page), with null the newest page.
	 */
	public ArrayList<DynamicListItem> queryList(int brandId, String lastCreateTime, int pageSize) {
		return SQLDynamicItemDao.getInstance(context).getDynamicByBrand(brandId, lastCreateTime, pageSize);
	}

	public void insert(DynamicListItem item) {
		SQLDynamicItemDao.getInstance(context).insert(item);
	}
}
