/*
 * Caches brand records for the logged-in account through an ORMLite DAO from DatabaseHelper.
 * getInstance creates one shared object and refreshes its curr_account from the USER_ACCOUNT
 * preference on each call, and both list queries filter by that account. Writes go through
 * createOrUpdate one item at a time, while ClearAll empties the table for every account.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 数据库接口之品牌 总表
 */
public class SQLMerchantItemDao {

	private DatabaseHelper bHelp = null;// 类引用
	private static SQLMerchantItemDao mSQLMerchantItemDao;
	public String curr_account = "";
	private Context mContext;

	public SQLMerchantItemDao() {
	}

	public SQLMerchantItemDao(Context context) {
		bHelp = DatabaseHelper.getInstance(context);
		mContext = context;
	}

	/**
	 * 获得本类的单例
	 * 
	 * @param context
	 * @return
	 */
	public static SQLMerchantItemDao getInstance(Context context) {
		// Only the first Context is kept.
		if (null == mSQLMerchantItemDao) {
			mSQLMerchantItemDao = new SQLMerchantItemDao(context);
		}
		// Re-read on every call so an account switch takes effect. An unset preference gives an
		// empty filter.
		mSQLMerchantItemDao
				.setCurrAccount(EETOPINApplication.mSharedPref
						.getSharePrefString("USER_ACCOUNT", ""));
		return mSQLMerchantItemDao;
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
	 * 批插入遍历插入
	 * 
	 * @param infoList
	 */
	public void bulkinsert(ArrayList<MerchantItem> infoList) {
		for (MerchantItem item : infoList) {
			this.insert(item);
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param item
	 */
	public void insert(MerchantItem item) {
		// Inserts the item, or overwrites the row that shares its id.
		bHelp.getMerchantItemDao().createOrUpdate(item);
	}

	/**
	 * 删除数据
	 * 
	 * @param item
	 */
	public void delete(MerchantItem item) {
		bHelp.getMerchantItemDao().delete(item);
	}

	/**
	 * 获取品牌(指所有数据)
	 * 
	 * @return
	 */
	public ArrayList<MerchantItem> getMerchantDatalist() {
		ArrayList<MerchantItem> datalist = new ArrayList<MerchantItem>();
		QueryBuilder<MerchantItem, String> queryBuilder = bHelp
				.getMerchantItemDao().queryBuilder();

		try {
			// Returns an empty list both when the account has no brands and when the query fails.
			queryBuilder.where().eq("curr_account", curr_account);
			datalist.addAll(queryBuilder.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datalist;
	}

	/**
	 * 获取品牌已经关注的的
	 * 
	 * @return
	 */
	public ArrayList<MerchantItem> getFocusMerchantDatalist() {
		ArrayList<MerchantItem> datalist = new ArrayList<MerchantItem>();
		QueryBuilder<MerchantItem, String> queryBuilder = bHelp
				.getMerchantItemDao().queryBuilder();

		try {
			// A followed brand is one stored with is_follow equal to 1, and rows with any other
			// value are left out.
			queryBuilder.where().eq("curr_account", curr_account).and()
					.eq("is_follow", 1);
			datalist.addAll(queryBuilder.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datalist;
	}

	/**
	 * 删除全部数据
	 */
	public void ClearAll() {
		try {
			// There is no where clause, so rows of all accounts are removed.
			bHelp.getMerchantItemDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
