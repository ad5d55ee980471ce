/*
 * Defines the messageinfo table, with one TEXT column per message field and no primary key, plus
 * its CREATE and DROP statements.
 */
package com.cn.tc.client.eetopin.db;

import android.provider.BaseColumns;

/***
 * 命名规则
 * 表= (表名)
 * 列= (列名)
 * 表=实体
 */
public class MessageMetaData  implements BaseColumns{

	public static final String TABLE_NAME = "messageinfo";
	public static final String MSG_ID = "msg_id";
	public static final String USER_ID = "user_id";
	public static final String REPLY_USER_ID = "reply_user_id";
	public static final String NAME = "name";
	public static final String ENT_ID = "ent_id";
	public static final String MSG_TYPE = "msg_type";
	public static final String WCONTENT = "wcontent";
	public static final String IS_READ = "is_read";
	public static final String HEADIMAGEURL = "headImageUrl";
	public static final String GMT_CREATE = "gmt_create";
	public static final String GMT_MODIFIED = "gmt_modified";
	
	public static final String OPERATION = "operation";
	
	public static final String SID = "sid";
	public static final String STITLE = "stitle";
	public static final String WID = "wid";
	
	
	/**
	 * With no key, repeated inserts of the same msg_id create duplicates. Because gmt_create is
	 * TEXT, ORDER BY sorts it as text, so "9" comes after "10" unless both values have the same
	 * width.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +
			"("+
			MSG_ID +" TEXT,"+
    		 USER_ID+" TEXT,"+
    		 REPLY_USER_ID+" TEXT,"+
    		 NAME+" TEXT,"+
    		 ENT_ID+" TEXT,"+
    		 MSG_TYPE+" TEXT,"+
    		 WCONTENT+" TEXT,"+
    		 IS_READ+ " TEXT,"+
    		 HEADIMAGEURL+" TEXT,"+
    		 GMT_CREATE+" TEXT,"+
    		 GMT_MODIFIED+" TEXT,"+
    		 OPERATION+" TEXT,"+
    		 SID+" TEXT,"+
    		 STITLE+" TEXT,"+
    		 WID+" TEXT" +
    		 ");";
	
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS "+ TABLE_NAME;
	
	
	
	
}
