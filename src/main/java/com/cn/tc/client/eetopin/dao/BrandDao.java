/*
 * Process-wide entry to the stored brand list. Every call goes to the SQLBrandItemDao instance for
 * the kept context, and getBrands, saveBrands and clear are only other names for queryAll,
 * insertAll and deleteAll.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.BrandListItem;

import java.util.ArrayList;

/**
 * The brands kept locally (the dynamic list's brand tabs, the brand picker), through
 * {@link SQLBrandItemDao}.
 */
public class BrandDao {

	private static BrandDao instance = null;
	private final Context context;

	private BrandDao(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept for the singleton's whole life; contexts passed later are
	 * ignored.
	 */
	public static synchronized BrandDao getInstance(Context context) {
		if (instance == null) {
			instance = new BrandDao(context);
		}
		return instance;
	}

	public ArrayList<BrandListItem> queryAll() {
		return SQLBrandItemDao.getInstance(context).getBrandDatalist();
	}

	public ArrayList<BrandListItem> getBrands() {
		return queryAll();
	}

	public void saveBrands(ArrayList<BrandListItem> brands) {
		insertAll(brands);
	}

	public void clear() {
		deleteAll();
	}

	public void insertAll(ArrayList<BrandListItem> brands) {
		SQLBrandItemDao.getInstance(context).bulkinsert(brands);
	}

	public void deleteAll() {
		SQLBrandItemDao.getInstance(context).ClearAll();
	}
}
