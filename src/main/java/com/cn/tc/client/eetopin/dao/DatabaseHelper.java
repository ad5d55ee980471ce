/*
 * Opens the app's ORMLite-backed SQLite database and owns the schema for eight entity tables.
 * Callers get one shared helper through getInstance, then fetch per-entity RuntimeExceptionDao
 * objects from the getters, which cache each DAO in a field until close() clears them. onCreate
 * and onUpgrade both end in createTable, which only adds tables that are missing, so the drop
 * helpers decide which tables lose their rows when the schema version changes.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn.tc.client.eetopin.entity.BrandListItem;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.DynamicBrandRelationItem;
import com.cn.tc.client.eetopin.entity.DynamicListItem;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.PhoneContactItem;
import com.mellanix.base.utils.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String		DATABASE_NAME	= "eetopin_new.db";
	/**
	 * Raising this number makes Android call onUpgrade on the next open; the drop branch there is
	 * keyed to the value 6, so any other new version skips the drops and only creates missing
	 * tables.
	 */
	private static final int		DATABASE_VERSION	= 6;
	/**
	 * Process-wide instance handed out by getInstance; it is created once and every later call
	 * reuses it.
	 */
	public static DatabaseHelper	mDatabaseHelper		= null;

	private RuntimeExceptionDao<PhoneContactItem, String>					PhoneContactItemDao		= null;
	private RuntimeExceptionDao<ContactItem, String>						ContactItemDao			= null;
	private RuntimeExceptionDao<MerchantItem, String>						MerchantItemDao			= null;
	private RuntimeExceptionDao<ChatMessageItem, String>					ChatMessageItemDao		= null;
	private RuntimeExceptionDao<ChatLatestItem, String>						ChatLatestItemDao		= null;
	private RuntimeExceptionDao<DynamicListItem, String>					DynamicListItemDao		= null;
	private RuntimeExceptionDao<DynamicBrandRelationItem, String>			RelationItemDao			= null;
	private RuntimeExceptionDao<BrandListItem, String>						BrandItemDao			= null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns the single shared helper; once the instance exists, the Context passed on later
	 * calls is not used. The method is static synchronized, so concurrent first calls cannot build
	 * two helpers.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		Context app_context = context.getApplicationContext();
		// Use the application context, which will ensure that you
		// don't accidentally leak an Activity's context.
		if (mDatabaseHelper == null) {
			synchronized (DatabaseHelper.class) {
				if (mDatabaseHelper == null)
					mDatabaseHelper = new DatabaseHelper(app_context);
			}
		}
		return mDatabaseHelper;
	}

	/**
	 * Runs only when the database file has no schema yet, and builds every table through
	 * createTable.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

		LogUtils.d(DatabaseHelper.class.getName(), "onCreate");
		createTable();
	}

	/**
	 * Example: a device at version 5 opening this build at version 6 drops the dynamic list, phone
	 * contact, contact and merchant tables, then createTable recreates them empty while the two
	 * chat tables and the relation and brand tables keep their rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		LogUtils.d(DatabaseHelper.class.getName(), "onUpgrade");
		if (newVersion == 6) {
			dropNormal();
			dropWhenUpdate();
		}
		// Recreates whatever the drops just removed; without it those entities would have no table
		// and every DAO call on them would fail.
		createTable();

	}

	/**
	 * createTableIfNotExists leaves existing tables and rows alone, so calling this on an already
	 * built database changes nothing. A SQLException is rethrown unchecked and so propagates out
	 * of onCreate or onUpgrade.
	 */
	public void createTable() {
		try {
			TableUtils.createTableIfNotExists(connectionSource, PhoneContactItem.class);
			TableUtils.createTableIfNotExists(connectionSource, ContactItem.class);
			TableUtils.createTableIfNotExists(connectionSource, MerchantItem.class);
			TableUtils.createTableIfNotExists(connectionSource, ChatMessageItem.class);
			TableUtils.createTableIfNotExists(connectionSource, ChatLatestItem.class);
			TableUtils.createTableIfNotExists(connectionSource, DynamicListItem.class);
			TableUtils.createTableIfNotExists(connectionSource, DynamicBrandRelationItem.class);
			TableUtils.createTableIfNotExists(connectionSource, BrandListItem.class);

		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Drops all eight tables, with the true flag telling ORMLite to ignore errors such as a table
	 * not existing; nothing is recreated, so createTable has to run before the DAOs are used
	 * again.
	 */
	public void dropAll() {
		try {
			TableUtils.dropTable(connectionSource, PhoneContactItem.class, true);
			TableUtils.dropTable(connectionSource, ContactItem.class, true);
			TableUtils.dropTable(connectionSource, MerchantItem.class, true);
			TableUtils.dropTable(connectionSource, ChatMessageItem.class, true);
			TableUtils.dropTable(connectionSource, ChatLatestItem.class, true);
			TableUtils.dropTable(connectionSource, DynamicListItem.class, true);
			TableUtils.dropTable(connectionSource, DynamicBrandRelationItem.class, true);
			TableUtils.dropTable(connectionSource, BrandListItem.class, true);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Drops only the dynamic list table; onUpgrade pairs it with dropWhenUpdate.
	 */
	public void dropNormal() {
		try {
			TableUtils.dropTable(connectionSource, DynamicListItem.class, true);
		} catch (Exception e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Drops the phone contact, contact and merchant tables, the other half of the version-6
	 * upgrade reset.
	 */
	public void dropWhenUpdate() {
		try {
			TableUtils.dropTable(connectionSource, PhoneContactItem.class, true);
			TableUtils.dropTable(connectionSource, ContactItem.class, true);
			TableUtils.dropTable(connectionSource, MerchantItem.class, true);
		} catch (Exception e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Drops both chat tables, removing stored messages and the latest-message list; like the other
	 * drop helpers it does not recreate them.
	 */
	public void dropChat() {
		try {
			TableUtils.dropTable(connectionSource, ChatMessageItem.class, true);
			TableUtils.dropTable(connectionSource, ChatLatestItem.class, true);
		} catch (Exception e) {
			Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 
	 * 通讯录数据库
	 */
	public RuntimeExceptionDao<PhoneContactItem, String> getPhoneContactItemDao() {
		// Each getter builds its DAO on first use and caches it in the field. The returned
		// RuntimeExceptionDao rethrows SQLException as an unchecked RuntimeException, so callers
		// handle no checked exceptions.
		if (PhoneContactItemDao == null) {
			PhoneContactItemDao = getRuntimeExceptionDao(PhoneContactItem.class);
		}
		return PhoneContactItemDao;
	}

	/**
	 * 
	 * 联系人数据库
	 */
	public RuntimeExceptionDao<ContactItem, String> getContactItemDao() {
		if (ContactItemDao == null) {
			ContactItemDao = getRuntimeExceptionDao(ContactItem.class);
		}
		return ContactItemDao;
	}

	/**
	 * 
	 * 商户数据库
	 */
	public RuntimeExceptionDao<MerchantItem, String> getMerchantItemDao() {
		if (MerchantItemDao == null) {
			MerchantItemDao = getRuntimeExceptionDao(MerchantItem.class);
		}
		return MerchantItemDao;
	}
	
	/**
	 * 
	 * 消息数据库
	 */
	public RuntimeExceptionDao<ChatMessageItem, String> getChatMessageItemDao() {
		if (ChatMessageItemDao == null) {
			ChatMessageItemDao = getRuntimeExceptionDao(ChatMessageItem.class);
		}
		return ChatMessageItemDao;
	}
	
	/**
	 * 
	 * 消息记录数据库
	 */
	public RuntimeExceptionDao<ChatLatestItem, String> getChatLatestItemDao() {
		if (ChatLatestItemDao == null) {
			ChatLatestItemDao = getRuntimeExceptionDao(ChatLatestItem.class);
		}
		return ChatLatestItemDao;
	}

	/**
	 * 动态数据库
	 */
	public RuntimeExceptionDao<DynamicListItem, String> getDynamicItemDao() {
		if (DynamicListItemDao == null) {
			DynamicListItemDao = getRuntimeExceptionDao(DynamicListItem.class);
		}
		return DynamicListItemDao;
	}
	
	/**
	 * 品牌动态关系数据库
	 */
	public RuntimeExceptionDao<DynamicBrandRelationItem, String> getRelationItemDao() {
		if (RelationItemDao == null) {
			RelationItemDao = getRuntimeExceptionDao(DynamicBrandRelationItem.class);
		}
		return RelationItemDao;
	}
	
	
	/**
	 * 品牌数据库
	 */
	public RuntimeExceptionDao<BrandListItem, String> getBrandItemDao() {
		if (BrandItemDao == null) {
			BrandItemDao = getRuntimeExceptionDao(BrandListItem.class);
		}
		return BrandItemDao;
	}

	/**
	 * Nulls every cached DAO after closing, so the next getter call builds a new DAO instead of
	 * returning one created before close.
	 */
	@Override
	public void close() {
		super.close();
		PhoneContactItemDao = null;
		ContactItemDao = null;
		MerchantItemDao = null;
		ChatMessageItemDao = null;
		ChatLatestItemDao = null;
		DynamicListItemDao = null;
		RelationItemDao = null;
		BrandItemDao = null;
	}

}
