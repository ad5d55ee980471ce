/*
 * Defines the SQLite "email" table: its column-name constants and the CREATE and DROP statements
 * built from them. Email(Cursor) reads rows by these same constants, so a renamed column must
 * match CREATE_TABLE_SQL. Implementing BaseColumns adds the _ID and _COUNT name constants, but the
 * CREATE statement declares no _id column.
 */
package com.cn.tc.client.eetopin.db;

import android.provider.BaseColumns;

public class EmailTableMetaData implements BaseColumns {
	public static final String TABLE_NAME = "email";
	public static final String M_ID = "m_id";
	public static final String M_TYPE = "m_type";
	public static final String USER_ID = "user_id";
	public static final String ENT_ID = "ent_id";
	public static final String TITLE = "title";
	/**
	 * The Java names FROM, TO and CC differ from the stored column names sender, to_user and
	 * cc_user; SQL must use the constant values. Email(Cursor) parses TO and CC as JSON arrays of
	 * user objects and passes the FROM string to User.
	 */
	public static final String FROM = "sender";
	public static final String TO = "to_user";
	public static final String CC = "cc_user";
	public static final String RELATEDMAILIDS = "relatedMailIds";
	public static final String GMT_CREATE = "gmt_create";
	public static final String GMT_MODIFY = "gmt_modify";
	public static final String UNIT_GMT_CREATE = "unit_gmt_create";
	public static final String DEL_FROM = "del_from";
	public static final String IS_READ = "is_read";
	public static final String CONTENT = "mail_content";
	public static final String IMAGE_URLS = "image_urls";
	public static final String AVATAR = "avatar";
	// 建表语句
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ M_ID + " INTEGER,"
			+ M_TYPE + " INTEGER,"
			+ USER_ID + " TEXT,"
			+ ENT_ID + " TEXT,"
			+ TITLE + " TEXT,"
			+ FROM + " TEXT,"
			+ TO + " TEXT,"
			+ CC + " TEXT,"
			+ AVATAR + " TEXT,"
			+ RELATEDMAILIDS + " TEXT,"
			+ IMAGE_URLS + " TEXT,"
			+ CONTENT + " TEXT,"
			+ GMT_CREATE + " INTEGER,"
			+ GMT_MODIFY + " INTEGER,"
			+ UNIT_GMT_CREATE + " INTEGER,"
			+ DEL_FROM + " INTEGER,"
			+ IS_READ + " INTEGER);";
	// 删表语句
	public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
