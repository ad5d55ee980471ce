/*
 * Stores the CityItem table in an OrmLite-backed SQLite file and hands out one shared helper per
 * process. getInstance builds the helper from the application context. Both onCreate and onUpgrade
 * go through createTable, which creates the table only if it is absent, so an upgrade keeps
 * existing rows. The DAO is cached in a field and cleared by close, so the next getCityItemDao
 * after close asks OrmLite for a fresh one.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn.tc.client.eetopin.entity.CityItem;
import com.mellanix.base.utils.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CityDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this makes the framework call onUpgrade, which here only adds a missing table and
	 * neither drops nor migrates the existing one.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "eetopin_city.db";

	public static CityDatabaseHelper mDatabaseHelper = null;

	/** 省市列表 */
	private RuntimeExceptionDao<CityItem, Integer> CityItemDao = null;

	public CityDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The helper is built from the application context, so the singleton does not keep a reference
	 * to the shorter-lived context passed in. The method is already synchronized, so the inner
	 * lock adds no further exclusion.
	 */
	public synchronized static CityDatabaseHelper getInstance(Context ctx) {
		Context appContext = ctx.getApplicationContext();
		if (mDatabaseHelper == null) {
			synchronized (CityDatabaseHelper.class) {
				if (mDatabaseHelper == null)
					mDatabaseHelper = new CityDatabaseHelper(appContext);
			}
		}
		return mDatabaseHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		LogUtils.d(CityDatabaseHelper.class.getName(), "onCreate");
		createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		LogUtils.d(CityDatabaseHelper.class.getName(), "onUpgrade");
		createTable();
	}

	public void createTable() {

		try {
			TableUtils.createTableIfNotExists(connectionSource, CityItem.class);
		} catch (SQLException e) {
			Log.e(CityDatabaseHelper.class.getName(),
					"Can't create database", e);
			// Wrapping the checked SQLException lets the error escape onCreate and onUpgrade,
			// which cannot declare it.
			throw new RuntimeException(e);
		}
	}

	public void dropAll() {
		try {
			TableUtils.dropTable(connectionSource, CityItem.class, true);
		} catch (SQLException e) {
			Log.e(CityDatabaseHelper.class.getName(),
					"Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	public RuntimeExceptionDao<CityItem, Integer> getCityItemDao() {
		if (null == CityItemDao)
			CityItemDao = getRuntimeExceptionDao(CityItem.class);
		return CityItemDao;
	}

	@Override
	public void close() {
		super.close();
		CityItemDao = null;
	}

}
