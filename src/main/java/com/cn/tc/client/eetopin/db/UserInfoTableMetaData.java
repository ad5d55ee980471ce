/*
 * Defines the userinfo table, one row per user_id, along with its column constants and CREATE and
 * DROP statements. None of the helper's drop methods touch this table, so it keeps its rows and
 * its columns across version upgrades.
 */
package com.cn.tc.client.eetopin.db;

/***
 * 命名规则
 * 表= (表名)
 * 列= (列名)
 * 表=实体
 */
public class UserInfoTableMetaData {
	
	public static final String TABLE_NAME = "userinfo";
	public static final String USER_ID = "user_id";
	public static final String ENT_ID = "ent_id";
	public static final String DEPT_ID = "dept_id";
	public static final String AVTAR_PATH = "avtar_path";
	public static final String USER_NAME = "username";
	public static final String IS_RMD = "is_rmd";
	public static final String IS_DEL = "is_del";
	public static final String IS_LOCK = "is_lock";
	public static final String SPELL = "spell";
	public static final String POSTNAME = "postname";
	public static final String AREA_CODE = "area_code";
	public static final String SEX = "sex";
	public static final String BIRTHDAY = "birthday";
	public static final String QQ = "qq";
	public static final String MOBILE_PHONE = "mobile_phone";
	public static final String TEL = "tel";
	public static final String INTRODUCE = "introduce";
	public static final String FOLLOW_COUNT = "follow_count";
	public static final String FANS_COUNT = "fans_count";
	public static final String WEIBO_COUNT = "weibo_count";
	public static final String GMT_CREATE = "gmt_create";
	public static final String GMT_MODIFIED = "gmt_modified";
	
	/**
	 * user_id INTEGER PRIMARY KEY makes it the rowid, and inserting an existing user_id fails
	 * unless the insert uses REPLACE. A column added here later would not reach installs that
	 * already have this table, because IF NOT EXISTS skips them.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +
			"("+ USER_ID +" INTEGER PRIMARY KEY,"+
    		 ENT_ID+" TEXT,"+
    		 DEPT_ID+" TEXT,"+
    		 AVTAR_PATH+" TEXT,"+
    		 USER_NAME+" TEXT,"+
    		 IS_RMD+" TEXT,"+
    		 IS_DEL+" TEXT,"+
    		 IS_LOCK+" TEXT,"+
    		 SPELL+" TEXT,"+
    		 POSTNAME+" TEXT,"+
    		 AREA_CODE+" TEXT,"+
    		 SEX+" TEXT,"+
    		 BIRTHDAY+" TEXT,"+
    		 QQ+" TEXT,"+
    		 MOBILE_PHONE+" TEXT,"+
    		 TEL+" TEXT,"+
    		 INTRODUCE+" TEXT,"+
    		 FOLLOW_COUNT+" TEXT,"+
    		 FANS_COUNT+" TEXT,"+
    		 WEIBO_COUNT+" TEXT,"+
    		 GMT_CREATE+" TEXT,"+
    		 GMT_MODIFIED+" TEXT"+
    		 ");";
	
	/**
	 * The helper never runs this statement.
	 */
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS "+ TABLE_NAME;
	
	

}
