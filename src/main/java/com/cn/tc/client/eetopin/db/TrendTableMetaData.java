/*
 * Defines the trend table, keyed by the pair of type and w_id, with its column constants and
 * CREATE and DROP statements. Each parent_ column is a plain column of the same row. The helper
 * drops this table on a jump of more than two versions.
 */
package com.cn.tc.client.eetopin.db;

public class TrendTableMetaData {

	public static final String TABLE_NAME = "trend";
	public static final String W_ID = "w_id";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String ENT_ID = "ent_id";
	public static final String DEPT_ID = "dept_id";
	public static final String USER_ID = "user_id";
	/**
	 * The constant name spells "small" differently from its value pic_url_small, so SQL should use
	 * the constant.
	 */
	public static final String PIC_URL_SAMLL = "pic_url_small";
	public static final String PIC_URL_MIDDLE = "pic_url_middle";
	public static final String TYPE = "type";
	public static final String COMMENT_COUNT = "comment_count";
	public static final String RTM_COUNT = "rtm_count";
	public static final String PRAISE_COUNT = "praise_count";
	public static final String IS_PRAISE = "is_praise";
	public static final String GMT_CREATE = "gmt_create";
	public static final String ENTITY_TYPE = "entity_type";
	public static final String AVTAR_PATH = "avtar_path";
	public static final String USER_NAME = "username";
	public static final String ENTITY_ID = "entity_id";
	public static final String ROOT_ID = "root_id";
	/**
	 * The stored column is partent_id, which does not match the constant's name. SQL written by
	 * hand with parent_id will fail.
	 */
	public static final String PARENT_ID = "partent_id";
	/**
	 * is_rmd, is_del and is_diable are TEXT, while is_praise and parent_isdel are INTEGER. The
	 * same kind of flag is stored with different types across these columns.
	 */
	public static final String IS_RMD = "is_rmd";
	public static final String IS_DEL = "is_del";
	public static final String IS_DIABLE = "is_diable";
	public static final String GROUP_IM_ID = "g_id";
	public static final String OP_USER_ID = "op_user_id";
	public static final String GMT_MODIFIED = "gmt_modified";
	public static final String PARENT_TITLE = "parent_title";
	public static final String PARENT_CONTENT = "parent_content";
	public static final String PARENT_TYPE = "parent_type";
	public static final String PARENT_PIC_URL_SMALL = "parent_pic_url_small";
	public static final String PARENT_PIC_URL_MIDDLE = "parent_pic_url_middle";
	public static final String PARENT_USERNAME = "parent_username";
	public static final String PARENT_ISDEL = "parent_isdel";
	public static final String PRAISE_USER_INFO = "praise_user_info";
	public static final String TRANSPOND_USER_INFO = "transpond_user_info";
	public static final String COMMENT_JSON = "comment_json";
	
	/**
	 * The key is the pair (type, w_id), so one w_id can appear once for each type. Rows (1,5) and
	 * (2,5) can both exist, but a second (1,5) is rejected unless the insert uses REPLACE. The key
	 * clause repeats both names as literals, so renaming TYPE or W_ID means editing that clause.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +
			"("+ W_ID +" INTEGER,"+
    		 TITLE+" TEXT,"+
    		 CONTENT+" TEXT,"+
    		 ENT_ID+ " TEXT,"+
    		 DEPT_ID+" TEXT,"+
    		 USER_ID+" TEXT,"+
    		 PIC_URL_SAMLL+" TEXT,"+
    		 PIC_URL_MIDDLE+" TEXT,"+
    		 TYPE+" INTEGER,"+
    		 COMMENT_COUNT+" INTEGER,"+
    		 RTM_COUNT+" INTEGER,"+
    		 PRAISE_COUNT+" INTEGER,"+
    		 IS_PRAISE+" INTEGER,"+
    		 ENTITY_TYPE+" TEXT,"+
    		 AVTAR_PATH+" TEXT,"+
    		 USER_NAME+" TEXT,"+
    		 ENTITY_ID+" TEXT,"+
    		 ROOT_ID+" TEXT,"+
    		 PARENT_ID+" TEXT,"+
    		 IS_RMD+" TEXT,"+
    		 IS_DEL+" TEXT,"+
    		 IS_DIABLE+" TEXT,"+
    		 GROUP_IM_ID+" TEXT,"+
    		 OP_USER_ID+" TEXT,"+
    		 GMT_CREATE+" TEXT,"+
    		 PARENT_TITLE+" TEXT,"+
    		 PARENT_CONTENT+" TEXT,"+
    		 PARENT_TYPE+" TEXT,"+
    		 PARENT_PIC_URL_SMALL+" TEXT,"+
    		 PARENT_PIC_URL_MIDDLE+" TEXT,"+
    		 PARENT_USERNAME+" TEXT,"+
    		 PARENT_ISDEL+" INTEGER,"+
    		 GMT_MODIFIED+" TEXT,"+
    		 PRAISE_USER_INFO+" TEXT,"+
    		 TRANSPOND_USER_INFO+" TEXT,"+
    		 COMMENT_JSON+" TEXT,"+
    		 "PRIMARY KEY"+" (type,w_id));";
	
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS "+ TABLE_NAME;
	
}
