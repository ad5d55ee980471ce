/*
 * Holds the table name, column names and CREATE and DROP statements for the groupinfo table that
 * the group data access code reads and writes.
 */
package com.cn.tc.client.eetopin.db;

import android.provider.BaseColumns;

/**
 * Table groupinfo descriptor
 *
 */
public class GroupInfoTableMetaData implements BaseColumns {

	public static final String TABLE_NAME = "groupinfo";
	public static final String ID = "id";
	public static final String G_ID = "g_id";
	public static final String ENT_ID = "ent_id";
	public static final String OWNER_USER_ID = "user_id";
	public static final String G_NICK = "g_nick";
	public static final String G_TYPE = "g_type";
	public static final String GMT_CREATE = "gmt_create";
	public static final String AVATAR_HEAD = "avatar_head";
	/**
	 * IF NOT EXISTS lets this run on every open without error; id is INTEGER PRIMARY KEY and so
	 * aliases SQLite's rowid, while ent_id and user_id have integer affinity and the other columns
	 * are TEXT.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ ID + " INTEGER PRIMARY KEY," +  G_ID + " TEXT," + ENT_ID + " INTEGER,"
			 + OWNER_USER_ID + " INTEGER," +  G_NICK + " TEXT," + G_TYPE  + " TEXT," + GMT_CREATE  + " TEXT," + AVATAR_HEAD  + " TEXT);";

	/**
	 * Dropping with IF EXISTS does not fail when the table is absent.
	 */
	public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
