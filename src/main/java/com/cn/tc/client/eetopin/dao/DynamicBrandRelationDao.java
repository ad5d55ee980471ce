package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.DynamicBrandRelationItem;

/**
 * Which dynamics belong to which brand, kept locally through {@link SQLRelationItemDao}.
 */
public class DynamicBrandRelationDao {

	private static DynamicBrandRelationDao instance = null;
	private final Context context;

	private DynamicBrandRelationDao(Context context) {
		this.context = context;
	}

	public static synchronized DynamicBrandRelationDao getInstance(Context context) {
		if (instance == null) {
			instance = new DynamicBrandRelationDao(context);
		}
		return instance;
	}

	/** The newest create time kept for the brand, or null when none is kept. */
	public String queryLatestTime(int brandId) {
		return SQLRelationItemDao.getInstance(context).getLatestCreateTime(brandId);
	}

	/** Drops the brand's relations created between the two times, both included. */
	public void deleteBetween(String smallTime, String bigTime, int brandId) {
		SQLRelationItemDao.getInstance(context).deleteRelation(smallTime, bigTime, brandId);
	}

	public void insert(DynamicBrandRelationItem item) {
		SQLRelationItemDao.getInstance(context).insert(item);
	}
}
