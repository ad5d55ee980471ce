/*
 * Keeps the links between brands and dynamic posts for the logged-in account, using the relation
 * DAO from DatabaseHelper. getInstance returns one shared object whose private curr_account is
 * refreshed from the USER_ACCOUNT preference on every call. Every query and the range delete
 * filter on that account. The create_time of links drives paging: getLatestCreateTime finds a
 * brand's newest link, and deleteRelation drops the links whose create_time falls in a range.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.DynamicBrandRelationItem;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * 数据库接口之品牌与动态的关联
 */

public class SQLRelationItemDao {

	private DatabaseHelper bHelp = null;// 类引用
	private static SQLRelationItemDao mSQLRelationItemDao;
	private String curr_account = "";
	private Context mContext;

	public SQLRelationItemDao() {
	}

	public SQLRelationItemDao(Context context) {
		bHelp = DatabaseHelper.getInstance(context);
		mContext = context;
	}

	/**
	 * 获得本类的单例
	 * 
	 * @param context
	 * @return
	 */
	public static SQLRelationItemDao getInstance(Context context) {
		// Created once, with the first Context passed in.
		if (null == mSQLRelationItemDao) {
			mSQLRelationItemDao = new SQLRelationItemDao(context);
		}
		mSQLRelationItemDao
				.setCurrAccount(EETOPINApplication.mSharedPref
						.getSharePrefString("USER_ACCOUNT", ""));
		return mSQLRelationItemDao;
	}

	/**
	 * 设置当前登入用户的账号
	 * 
	 * @param currAccount
	 */
	public void setCurrAccount(String currAccount) {
		curr_account = currAccount;
	}

	/**
	 * 插入数据
	 * 
	 * @param item
	 */
	public void insert(DynamicBrandRelationItem item) {
		// createOrUpdate overwrites a link with the same id instead of adding a second one.
		bHelp.getRelationItemDao().createOrUpdate(item);
	}

	/**
	 * 删除数据
	 * 
	 * @param item
	 */
	public void delete(DynamicBrandRelationItem item) {
		bHelp.getRelationItemDao().delete(item);
	}

	/**
	 * 判断品牌与动态的关联是否存在
	 * 
	 * @param brand_id
	 * @param dynamic_id
	 * @return
	 */
	public boolean isRelationExit(int brand_id, int dynamic_id) {
		QueryBuilder<DynamicBrandRelationItem, String> queryBuilder = bHelp
				.getRelationItemDao().queryBuilder();
		try {
			// The account, brand and dynamic id must all match. Errors return false.
			queryBuilder.where().eq("curr_account", curr_account).and()
					.eq("brand_id", brand_id).and()
					.eq("dynamic_id", dynamic_id);
			if (queryBuilder.queryForFirst() != null)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除关联
	 * 
	 * @param smallTime
	 *            小的创建时间
	 * @param bigTime
	 *            大的创建时间
	 * @param brandId
	 *            品牌相关参数
	 */
	public void deleteRelation(String smallTime, String bigTime, int brandId) {

		DeleteBuilder<DynamicBrandRelationItem, String> deleteBuilder = bHelp
				.getRelationItemDao().deleteBuilder();
		try {
			// Both bounds are inclusive, so rows with smallTime ≤ create_time ≤ bigTime are
			// removed, compared as the column stores them. For example, equal bounds remove only
			// this brand's links created at exactly that time.
			Where<DynamicBrandRelationItem, String> where = deleteBuilder
					.where();
			where.eq("curr_account", curr_account).and()
					.le("create_time", bigTime).and()
					.ge("create_time", smallTime).and()
					.eq("brand_id", brandId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取最新一条数据的创建时间
	 * 
	 * @param brand_id
	 * @return
	 */
	public String getLatestCreateTime(int brand_id) {
		QueryBuilder<DynamicBrandRelationItem, String> queryBuilder = bHelp
				.getRelationItemDao().queryBuilder();
		String time = null;
		DynamicBrandRelationItem relation = null;
		try {
			queryBuilder.where().eq("curr_account", curr_account).and()
					.eq("brand_id", brand_id);
			// Descending create_time puts the newest link first. time stays null when the brand
			// has no links or the query fails.
			queryBuilder.orderBy("create_time", false);

			relation = queryBuilder.queryForFirst();
			if (relation != null)
				time = relation.getCreate_time();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 删除全部数据
	 */
	public void ClearAll() {
		try {
			// Removes links for all accounts.
			bHelp.getRelationItemDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
