/*
 * Defines the SQLite "mail_list" table: column names plus CREATE and DROP statements. Every column
 * is TEXT, including ids, times and the read flag, unlike the INTEGER columns of the "email"
 * table.
 */
package com.cn.tc.client.eetopin.db;

import android.provider.BaseColumns;

public class MailMetaData implements BaseColumns {
	  public static final String TABLE_NAME = "mail_list";
	  /**
	   * Same column name "m_id" as the email table, but stored here as TEXT.
	   */
	  public static final String MAIL_ID = "m_id";//邮件ID
	  public static final String USER_ID = "user_id";
	  public static final String ENT_ID = "ent_id";//企业ID
	  public static final String MAIL_TYPE = "ib_type";//邮件类型
	  public static final String MAIL_TITLE = "title";//邮件标题
	  public static final String MAIL_CC = "cc";//抄送
	  public static final String RELATEDMAILIDS = "relatedMailIds";//邮件关联id
	  /**
	   * "from" and "to" are SQL keywords, so the CREATE statement wraps them in double quotes; any
	   * other SQL naming these two columns needs the same quoting.
	   */
	  public static final String MAIL_FROM = "from";// 发件人
	  public static final String MAIL_TO = "to";// 收件人
	  public static final String GMT_CREATE = "gmt_create";// 创建时间
	  public static final String GMT_MODIFIED = "gmt_modified";// 修改时间
	  /**
	   * Spelled "avtar_path", the same key Email reads the avatar from in server JSON.
	   */
	  public static final String AVTAR_PATH = "avtar_path";
	  public static final String IS_READ = "is_read";
	  public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
	      + MAIL_ID + " TEXT,"
	      + USER_ID + " TEXT,"
	      + ENT_ID + " TEXT,"
	      + MAIL_TYPE + " TEXT,"
	      + MAIL_TITLE + " TEXT,"
	      + IS_READ + " TEXT,"
	      + "\"" + MAIL_FROM + "\" TEXT,"
	      + "\"" + MAIL_TO + "\" TEXT,"
	      + MAIL_CC + " TEXT,"
	      + AVTAR_PATH + " TEXT,"
	      + RELATEDMAILIDS + " TEXT,"
	      + GMT_CREATE + " TEXT,"
	      + GMT_MODIFIED + " TEXT);";
	  public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
