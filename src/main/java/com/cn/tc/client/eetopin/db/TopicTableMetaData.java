/*
 * Defines the topic table, one row per topic_id, together with its column constants and CREATE and
 * DROP statements. The table is dropped on a jump of more than two versions and recreated by
 * onCreate.
 */
package com.cn.tc.client.eetopin.db;

/***
 * 命名规则
 * 表= (表名)
 * 列= (列名)
 * 表=实体
 */
public class TopicTableMetaData {
	
	
	public static final String TABLE_NAME = "topic";
	public static final String TOPIC_ID = "topic_id";
	public static final String ENT_ID = "ent_id";
	public static final String USER_ID = "user_id";
	public static final String GLOBALUSER_ID = "globalUser_id";
	public static final String USER_NAME = "username";
	/**
	 * The stored column is g_id, so SQL written by hand must use that name, not group_im_id.
	 */
	public static final String GROUP_IM_ID = "g_id";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String IS_PRAISE = "is_praise";
	public static final String AVTAR_PATH = "avtar_path";
	public static final String IMAGES = "images";
	public static final String PRAISE_NUM = "praise_num";
	public static final String COMMENT_NUM = "comment_num";
	public static final String IS_HIDE = "is_hide";
	public static final String GMT_CREATE = "gmt_create";
	public static final String GMT_MODIFIED = "gmt_modified";
	public static final String MEMBER_NUM = "member_num";
	public static final String SHOT_NAME = "shot_name";
	public static final String PRAISE_USER_INFO = "praise_user_info";
	public static final String COMMENT_JSON = "comment_json";
	public static final String APPINFO_JSON = "appinfo_json";
	public static final String IS_REDPACKET = "is_enable_red_packet";
	/**
	 * The constant's name and its value amount are spelled differently, so build SQL from the
	 * constant.
	 */
	public static final String AMOUT = "amount";
	/**
	 * The stored column is status, a generic name. Using RED_STATUS keeps queries pointed at the
	 * right column.
	 */
	public static final String RED_STATUS = "status";
	public static final String PERSON_NUM = "person_number";
	public static final String REDPACKER_NUM = "red_packet_number";
	public static final String ISROUND = "is_money_round";
	
	 
	
	
	
	/**
	 * The key clause spells topic_id as a literal, so renaming TOPIC_ID means editing it there
	 * too. As a single INTEGER key, topic_id becomes the rowid, and inserting an existing topic_id
	 * fails unless the insert uses REPLACE.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +

			"("+
			 TOPIC_ID + " INTEGER,"+
			 ENT_ID + " TEXT,"+
			 USER_ID + " TEXT,"+
			 GLOBALUSER_ID +" TEXT,"+
			 USER_NAME + " TEXT,"+
			 GROUP_IM_ID +" TEXT,"+
			 TITLE + " TEXT,"+
			 CONTENT + " TEXT,"+
			 IS_PRAISE + " INTEGER,"+
			 AVTAR_PATH + " TEXT,"+
			 IMAGES + " TEXT,"+
			 PRAISE_NUM + " INTEGER,"+
			 COMMENT_NUM + " INTEGER,"+
			 IS_HIDE + " INTEGER,"+
			 GMT_CREATE + " INTEGER,"+
			 GMT_MODIFIED + " INTEGER,"+
			 MEMBER_NUM + " INTEGER," +
			 SHOT_NAME +" TEXT,"+
			 PRAISE_USER_INFO +" TEXT,"+
			 COMMENT_JSON +" TEXT,"+
			 APPINFO_JSON +" TEXT,"+
			 IS_REDPACKET +" TEXT,"+
			 AMOUT +" TEXT,"+
			 RED_STATUS +" TEXT,"+
			 PERSON_NUM +" TEXT,"+
			 REDPACKER_NUM +" TEXT,"+
			 ISROUND +" TEXT,"+
			 "PRIMARY KEY" +" (topic_id));";
	
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS "+ TABLE_NAME;	
	
}
