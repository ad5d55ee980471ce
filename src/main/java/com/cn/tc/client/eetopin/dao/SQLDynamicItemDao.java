/*
 * Gives the app one shared access point to locally cached dynamic posts, kept through ORMLite DAOs
 * that DatabaseHelper supplies. getInstance builds the object once and, on every call, reloads
 * curr_account from the USER_ACCOUNT shared preference, so callers that fetch it through
 * getInstance pick up a changed login. The list read, the brand read, the existence check and the
 * update all filter on that account, but ClearAll does not. Brand-specific reads go through the
 * brand relation table first and then load the matching posts one id at a time.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.DynamicBrandRelationItem;
import com.cn.tc.client.eetopin.entity.DynamicListItem;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 数据库接口之动态总表
 */
public class SQLDynamicItemDao {

	/**
	 * Hands out the ORMLite DAOs. It stays null when the no-argument constructor is used, so only
	 * instances built with a Context can reach the database.
	 */
	private DatabaseHelper bHelp = null;// 类引用
	private static SQLDynamicItemDao mSQLDynamicItemDao;
	/**
	 * Account that filters the queries and the update below. It is empty until setCurrAccount or
	 * getInstance sets it.
	 */
	public String curr_account = "";
	private Context mContext;

	public SQLDynamicItemDao() {
	}

	public SQLDynamicItemDao(Context context) {
		bHelp = DatabaseHelper.getInstance(context);
		mContext = context;
	}

	/**
	 * 获得本类的单例
	 * 
	 * @param context
	 * @return
	 */
	public static SQLDynamicItemDao getInstance(Context context) {
		// Only the first Context passed in reaches the constructor, and later contexts are
		// ignored.
		if (null == mSQLDynamicItemDao) {
			mSQLDynamicItemDao = new SQLDynamicItemDao(context);
		}
		// Runs on every call, not only on creation, so a new login takes effect. With no stored
		// account the filter becomes the empty string.
		mSQLDynamicItemDao
				.setCurrAccount(EETOPINApplication.mSharedPref
						.getSharePrefString("USER_ACCOUNT", ""));
		return mSQLDynamicItemDao;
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
	public void bulkinsert(ArrayList<DynamicListItem> infoList) {
		// Each item is written on its own through insert, with no surrounding transaction.
		for (DynamicListItem item : infoList) {
			insert(item);
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param item
	 */
	public void insert(DynamicListItem item) {
		// createOrUpdate inserts the row or overwrites the existing row with the same id, so
		// writing a post again updates it instead of duplicating it.
		bHelp.getDynamicItemDao().createOrUpdate(item);
	}

	/**
	 * 删除数据
	 * 
	 * @param item
	 */
	public void delete(DynamicListItem item) {
		bHelp.getDynamicItemDao().delete(item);
	}

	/**
	 * 获取当前账号的全部动态
	 * 
	 * @return
	 */
	public ArrayList<DynamicListItem> getDynamicDatalist() {
		ArrayList<DynamicListItem> datalist = new ArrayList<DynamicListItem>();
		QueryBuilder<DynamicListItem, String> queryBuilder = bHelp
				.getDynamicItemDao().queryBuilder();

		try {
			queryBuilder.where().eq("curr_account", curr_account);
			datalist.addAll(queryBuilder.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datalist;
	}

	/**
	 * 根据品牌ID获取动态的详细信息
	 * 
	 * @return
	 */
	public ArrayList<DynamicListItem> getDynamicByBrand(int brand_id,
			String create_time, long count) {
		// Pages through a brand's posts in two steps: the relation table picks the dynamic ids
		// that belong to the brand, then each id is looked up in the post table. For example,
		// count 10 with create_time null returns posts for the 10 relations with the highest
		// dynamic_id.
		ArrayList<DynamicListItem> datalist = new ArrayList<DynamicListItem>();
		ArrayList<DynamicBrandRelationItem> listItems = new ArrayList<DynamicBrandRelationItem>();
		QueryBuilder<DynamicListItem, String> dynamicQueryBuilder = bHelp
				.getDynamicItemDao().queryBuilder();
		QueryBuilder<DynamicBrandRelationItem, String> relationQueryBuilder = bHelp
				.getRelationItemDao().queryBuilder();
		try {
			Where<DynamicBrandRelationItem, String> where = relationQueryBuilder
					.where();
			where.eq("curr_account", curr_account)
					.and().eq("brand_id", brand_id);
			// The limit and order apply to the relation query, so count caps the number of
			// relations, not the number of posts.
			relationQueryBuilder.limit(count);
			relationQueryBuilder.orderBy("dynamic_id", false);

			// A null create_time gives the first page. Otherwise only relations created strictly
			// before it are kept.
			if (create_time != null)
				where.and()
						.lt("create_time", create_time);

			listItems.addAll(relationQueryBuilder.query());

			// Results are appended in relation order, with one query per relation. An SQLException
			// stops the loop, and the posts collected so far are returned.
			for (int i = 0; i < listItems.size(); i++) {
				dynamicQueryBuilder
						.where()
						.eq("curr_account", curr_account)
						.and()
						.eq("dynamic_id", listItems.get(i).getDynamic_id());

				dynamicQueryBuilder.orderBy("create_time", false);
				datalist.addAll(dynamicQueryBuilder.query());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return datalist;
	}

	/**
	 * 根据动态ID判断动态是否存在
	 * 
	 * @param g_id
	 * @return
	 */
	public boolean isDynamicExit(int g_id) {
		// Returns true only when a post with this id exists for the current account. A failed
		// query is reported as false.
		QueryBuilder<DynamicListItem, String> queryBuilder = bHelp
				.getDynamicItemDao().queryBuilder();
		try {
			queryBuilder.where().eq("dynamic_id", g_id).and()
					.eq("curr_account", curr_account);
			DynamicListItem data = queryBuilder.queryForFirst();
			if (data != null)
				return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 更新动态的昵称、赞数、评论数和阅读数
	 */
	public void updateDynamic(DynamicListItem item) {
		// A null item is ignored. Only the nickname, praise, comment and read counts are
		// overwritten, on rows matching both the item's dynamic_id and the current account.
		if (item != null) {
			UpdateBuilder<DynamicListItem, String> updateBuilder = bHelp
					.getDynamicItemDao().updateBuilder();
			try {
				updateBuilder.where().eq("dynamic_id", item.getDynamic_id())
						.and().eq("curr_account", curr_account);
				updateBuilder
						.updateColumnValue("nick_name", item.getNick_name());
				updateBuilder.updateColumnValue("praise_num",
						item.getPraise_num());
				updateBuilder.updateColumnValue("comment_num",
						item.getComment_num());
				updateBuilder
						.updateColumnValue("read_num", item.getRead_num());
				updateBuilder.update();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除全部数据
	 */
	public void ClearAll() {
		try {
			// No where clause is added, so post rows of all accounts are deleted.
			bHelp.getDynamicItemDao().deleteBuilder().delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
