/*
 * Keeps one "latest item" row per conversation for a chat list, through an ORMLite DAO obtained
 * from DatabaseHelper. getInstance hands out one shared instance. On each call it re-reads
 * USER_ACCOUNT from shared preferences into curr_account. Every lookup and targeted delete filters
 * on that account, so results follow whichever account was current at the latest getInstance call.
 * Inserts write the item as given, and ClearAll empties the table with no account filter.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLChatLatestItemDao {

	/**
	 * Null after the no-argument constructor; every data method dereferences it, so a usable
	 * instance comes only from getInstance or the Context constructor.
	 */
	private DatabaseHelper bHelp = null;

	private Context mContext;
	private static SQLChatLatestItemDao mSQLChatLatestItemDao;

	private String curr_account = "";

	public SQLChatLatestItemDao() {

	}

	public SQLChatLatestItemDao(Context context) {
		bHelp = DatabaseHelper.getInstance(context);
		mContext = context;
	}

	/**
	 * The first Context passed creates the instance; later calls reuse it and only refresh the
	 * account.
	 */
	public static SQLChatLatestItemDao getInstance(Context context) {
		if (mSQLChatLatestItemDao == null) {
			mSQLChatLatestItemDao = new SQLChatLatestItemDao(context);
		}
		// Runs on every call, so a changed login is picked up the next time any caller asks for
		// the instance.
		mSQLChatLatestItemDao.setCurrAccount(EETOPINApplication.mSharedPref
				.getSharePrefString("USER_ACCOUNT", ""));
		return mSQLChatLatestItemDao;
	}

	public void setCurrAccount(String account) {
		this.curr_account = account;
	}

	/**
	 * Inserts one row at a time through insert, with no transaction around the loop.
	 */
	public void bulkinsert(ArrayList<ChatLatestItem> dataList) {
		for (ChatLatestItem data : dataList) {
			this.insert(data);
		}
	}

	/**
	 * 插入一人或多企聊天
	 *
	 * @param data
	 */
	public void insert(ChatLatestItem data) {
		// createOrUpdate overwrites the row whose id matches the item and otherwise creates a new
		// one.
		bHelp.getChatLatestItemDao().createOrUpdate(data);
	}

	public void delete(ChatLatestItem data) {
		bHelp.getChatLatestItemDao().delete(data);
	}

	/**
	 * SQL errors are printed and swallowed, so the caller gets no sign that the delete failed.
	 */
	public void deleteByToid(String from_id, String to_id) {
		DeleteBuilder<ChatLatestItem, String> deleteBuilder = bHelp
				.getChatLatestItemDao().deleteBuilder();
		try {
			Where<ChatLatestItem, String> where = deleteBuilder.where();
			where.eq("curr_account", curr_account).and()
					.eq("from_id", from_id).and().eq("to_id", to_id);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike getChatItemByEntid, this filter has no chat_type term, so rows for that enterprise
	 * are removed whatever their chat type.
	 */
	public void deleteByEntid(String from_id, String to_ent_id) {
		DeleteBuilder<ChatLatestItem, String> deleteBuilder = bHelp
				.getChatLatestItemDao().deleteBuilder();
		try {
			Where<ChatLatestItem, String> where = deleteBuilder.where();
			where.eq("curr_account", curr_account).and()
					.eq("from_id", from_id).and().eq("to_ent_id", to_ent_id);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ChatLatestItem getChatItemByToid(String from_id, String to_id) {
		ChatLatestItem ret = null;
		QueryBuilder<ChatLatestItem, String> qb = bHelp
				.getChatLatestItemDao().queryBuilder();
		try {
			Where<ChatLatestItem, String> where = qb.where();
			where.eq("curr_account", curr_account).and()
					.eq("from_id", from_id).and().eq("to_id", to_id);
			// Returns null when nothing matches or the query fails.
			ret = qb.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public ChatLatestItem getChatItemByEntid(String from_id, String to_ent_id,int chat_type) {
		ChatLatestItem ret = null;
		QueryBuilder<ChatLatestItem, String> qb = bHelp
				.getChatLatestItemDao().queryBuilder();
		try {
			Where<ChatLatestItem, String> where = qb.where();
			where.eq("curr_account", curr_account).and()
					.eq("from_id", from_id).and().eq("to_ent_id", to_ent_id).and().eq("chat_type", chat_type);
			ret = qb.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 按更新时间降序
	 *
	 * @return ArrayList &lt;ChatLatestItem&gt;
	 */
	public ArrayList<ChatLatestItem> getChatListDatas() {
		ArrayList<ChatLatestItem> dataList = new ArrayList<ChatLatestItem>();
		QueryBuilder<ChatLatestItem, String> qb = bHelp
				.getChatLatestItemDao().queryBuilder();
		try {
			Where<ChatLatestItem, String> where = qb.where();
			where.eq("curr_account", curr_account);
			// false means descending, so the most recently updated conversation comes first.
			qb.orderBy("update_time", false);
			List<ChatLatestItem> datas = qb.query();
			dataList.addAll(datas);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * Removes the rows of all accounts, not only those of curr_account.
	 */
	public void ClearAll() {
		try {
			DeleteBuilder<ChatLatestItem, String> deleteBuilder = bHelp
					.getChatLatestItemDao().deleteBuilder();
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
