package com.cn.tc.client.eetopin.db;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.TrendDao;
import com.cn.tc.client.eetopin.entity.TrendData;

import java.util.List;

/**
 * The locally kept company trends (动态) by list type, through {@link TrendDao}.
 */
public class TrendCache {

	private static TrendCache instance = null;
	private final TrendDao trendDao;

	private TrendCache(Context context) {
		trendDao = TrendDao.getInstance(context);
	}

	public static synchronized TrendCache getInstance(Context context) {
		if (instance == null) {
			instance = new TrendCache(context);
		}
		return instance;
	}

	public List<TrendData> queryTrends(int type) {
		return trendDao.getTrendDataList(type);
	}

	public void insertTrends(List<TrendData> trends, int type) {
		trendDao.bulkInsert(trends, type);
	}

	/** Adds one trend (a newly released one) to the list of the type. */
	public void addTrend(TrendData trend, int type) {
		trendDao.bulkInsert(trend, type);
	}

	/** Writes the trend's praise/comment/forward counts (countType as in {@link TrendDao#updateCount}). */
	public void updateTrend(TrendData trend, int countType) {
		trendDao.updateCount(trend, countType);
	}

	public void deleteTrend(String wId) {
		trendDao.deleteTrend(wId);
	}

	/** Drops the trends of one list type. */
	public void deleteTrends(int type) {
		trendDao.clear(type);
	}

	/** Drops every kept trend. */
	public void clear() {
		trendDao.clear();
	}
}
