/*
 * Stores phone contacts locally, one set per logged-in account, through an ORMLite DAO from
 * DatabaseHelper. getInstance keeps a single shared object and reloads curr_account from the
 * USER_ACCOUNT preference on each call. Lookups, updates, the count and the last-update query all
 * filter on that account. Contacts are matched by mobile number for existence checks, lookups and
 * renames, and by mobile_uid when profile fields from a UserDetail are copied in.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.PhoneContactItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 用户接口类
 * 
 */
public class SQLPhoneContactItemDao {

	private DatabaseHelper bHelp = null;// 类引用
	private static SQLPhoneContactItemDao mSQLPhoneContactItemDao;
	public String curr_account = "";
	private Context mContext;

	public SQLPhoneContactItemDao() {
	}

	public SQLPhoneContactItemDao(Context context) {
		bHelp = DatabaseHelper.getInstance(context);
		mContext = context;
	}

	/**
	 * 获得本类的单例
	 * 
	 * @param context
	 * @return
	 */
	public static SQLPhoneContactItemDao getInstance(Context context) {
		// Only the first Context reaches the constructor.
		if (null == mSQLPhoneContactItemDao) {
			mSQLPhoneContactItemDao = new SQLPhoneContactItemDao(context);
		}
		// Runs on each call so the queries follow the current login.
		mSQLPhoneContactItemDao
				.setCurrAccount(EETOPINApplication.mSharedPref
						.getSharePrefString("USER_ACCOUNT", ""));
		return mSQLPhoneContactItemDao;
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
	 * 批插入
	 * 
	 * @param infoList
	 */
	public void bulkinsert(ArrayList<PhoneContactItem> infoList) {
		for (PhoneContactItem item : infoList) {
			this.insert(item);
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param item
	 */
	public void insert(PhoneContactItem item) {
		// createOrUpdate replaces a row with the same id instead of adding a duplicate.
		bHelp.getPhoneContactItemDao().createOrUpdate(item);
	}

	/**
	 * 删除数据
	 * 
	 * @param item
	 */
	public void delete(PhoneContactItem item) {
		bHelp.getPhoneContactItemDao().delete(item);
	}

	/**
	 * 通过手机号码获取数据
	 * 
	 * @param mobile
	 * @return
	 */
	public PhoneContactItem getDataByMobile(String mobile) {
		// Stays null when no contact with this number exists for the account or when the query
		// throws.
		PhoneContactItem data = null;
		QueryBuilder<PhoneContactItem, String> queryBuilder = bHelp
				.getPhoneContactItemDao().queryBuilder();
		try {
			queryBuilder.where().eq("mobile", mobile).and()
					.eq("curr_account", curr_account);
			data = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * update phone name
	 * 
	 * @param mobile
	 * @param mobilename
	 */
	public void updateNameByMobile(String mobile, String mobilename) {
		UpdateBuilder<PhoneContactItem, String> updateBuilder = bHelp
				.getPhoneContactItemDao().updateBuilder();
		try {
			// Renames every row of the account that has this number. When nothing matches, nothing
			// changes.
			updateBuilder.where().eq("mobile", mobile).and()
					.eq("curr_account", curr_account);
			updateBuilder.updateColumnValue("mobile_name", mobilename);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新用户的数据:如头像，昵称，备注
	 */
	public void updateUserDetail(UserDetail user) {
		// A null user is a no-op. Fields are mapped across names: img goes to avatar_path,
		// nick_name to app_name and remark to remark, on rows whose mobile_uid and account both
		// match.
		if (user != null) {
			UpdateBuilder<PhoneContactItem, String> updateBuilder = bHelp
					.getPhoneContactItemDao().updateBuilder();
			try {
				updateBuilder.where().eq("mobile_uid", user.getMobile_uid())
						.and().eq("curr_account", curr_account);
				updateBuilder.updateColumnValue("avatar_path", user.getImg());
				updateBuilder.updateColumnValue("app_name",
						user.getNick_name());
				updateBuilder.updateColumnValue("remark", user.getRemark());
				updateBuilder.update();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取上一次更新时间
	 * 
	 * @return
	 */
	public String getLastUpdateTime() {
		QueryBuilder<PhoneContactItem, String> queryBuilder = bHelp
				.getPhoneContactItemDao().queryBuilder();
		try {
			queryBuilder.where().eq("curr_account", curr_account);
			// Descending order makes the first row the one with the largest update_time for this
			// account.
			queryBuilder.orderBy("update_time", false);
			PhoneContactItem data = queryBuilder.queryForFirst();
			if (data != null)
				return data.getUpdate_time();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returned when the account has no contacts or when the query fails.
		return "0";
	}

	/**
	 * 判断手机号码存不存在数据库
	 * 
	 * @param number
	 * @return
	 */
	public boolean hasMobile(String number) {
		QueryBuilder<PhoneContactItem, String> queryBuilder = bHelp
				.getPhoneContactItemDao().queryBuilder();
		try {
			// True only if a row for this number and account exists. Errors count as absent.
			queryBuilder.where().eq("mobile", number).and()
					.eq("curr_account", curr_account);
			PhoneContactItem data = queryBuilder.queryForFirst();
			if (data != null)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取通讯录联系人数据
	 * 
	 * @return
	 */
	public ArrayList<PhoneContactItem> getDataList() {
		ArrayList<PhoneContactItem> datalist = new ArrayList<PhoneContactItem>();
		QueryBuilder<PhoneContactItem, String> queryBuilder = bHelp
				.getPhoneContactItemDao().queryBuilder();

		try {
			queryBuilder.where().eq("curr_account", curr_account);
			datalist.addAll(queryBuilder.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datalist;
	}

	/**
	 * Counts the current account's contacts with a count query instead of loading rows, and
	 * returns 0 if the query fails.
	 */
	public long countof() {
		QueryBuilder<PhoneContactItem, String> queryBuilder = bHelp
				.getPhoneContactItemDao().queryBuilder();
		long size = 0;
		try {
			queryBuilder.where().eq("curr_account", curr_account);
			size = queryBuilder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 删除全部数据
	 */
	public void ClearAll() {
		try {
			// Clears the table for all accounts.
			bHelp.getPhoneContactItemDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
