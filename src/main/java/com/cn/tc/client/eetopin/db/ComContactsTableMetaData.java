/*
 * Defines the com_contacts table, with one constant per column, and builds its CREATE and DROP
 * statements from those constants. Each contact's user_id is its key, and the drop helper uses
 * DROP_TABLE_SQL to clear the table on version upgrades to 33.
 */
package com.cn.tc.client.eetopin.db;

import android.provider.BaseColumns;

/**
 * BaseColumns adds the _ID and _COUNT constants, but the CREATE statement declares no _id column,
 * so a query that names _ID against this table fails.
 */
public class ComContactsTableMetaData implements BaseColumns {

	public static final String TABLE_NAME = "com_contacts";
	public static final String GLOBAL_USER_ID = "global_user_id";
	public static final String USER_ID = "user_id";
	public static final String ENT_ID = "ent_id";
	public static final String DEPARTMENT_ID = "department_id";
	/**
	 * The constant's name and its value are spelled differently. Build SQL from the constant
	 * rather than a literal, so statements stay in step with the schema.
	 */
	public static final String DEPATMENT_NAME = "department_name";
	public static final String NAME = "name";
	public static final String MOBILE = "mobile";
	public static final String HOMETEL = "hometel";
	/**
	 * The stored column is short_tell, so a hand-written short_tel in SQL will not match.
	 */
	public static final String SHORT_TEL = "short_tell";
	public static final String AVATAR = "avatar";
	public static final String SPELL = "spell";
	public static final String SHORT_SPELL = "short_spell";
	public static final String FIRST_LETTER = "first_letter";
	public static final String GENDER = "gender";
	public static final String EMAIL = "email";
	public static final String QQ = "qq";
	public static final String INTRODUCE = "introduce";
	public static final String IDENTITY = "identity";
	public static final String BIRTHDAY = "birthday";
	public static final String AREA_CODE = "area_code";
	public static final String POSTNAME = "postname";
	public static final String TYPE = "type";
	/**
	 * dept_order is declared TEXT, so ORDER BY sorts it as text: "10" comes before "9" unless the
	 * query casts it to INTEGER.
	 */
	public static final String DEPT_ORDER = "dept_order";
	public static final String UPDATE_TIME = "update_time";
	public static final String IS_LOCK = "is_lock";
	public static final String IS_DEL = "is_del";
	
	
	/**
	 * user_id INTEGER PRIMARY KEY makes user_id the SQLite rowid. Inserting an existing user_id
	 * fails unless the insert uses REPLACE or IGNORE.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +
			"("+
			GLOBAL_USER_ID + " TEXT,"+
    		 USER_ID+" INTEGER PRIMARY KEY,"+
    		 ENT_ID+" INTEGER,"+
    		 DEPARTMENT_ID+" INTEGER,"+
    		 DEPATMENT_NAME+" TEXT,"+
    		 NAME+" TEXT,"+
    		 MOBILE+" TEXT,"+
    		 HOMETEL+" TEXT,"+
    		 SHORT_TEL+" TEXT,"+
    		 AVATAR+" TEXT,"+
    		 SPELL+" TEXT,"+
    		 SHORT_SPELL+" TEXT,"+
    		 FIRST_LETTER+" TEXT,"+
    		 GENDER+" INTEGER,"+
    		 EMAIL+" TEXT,"+
    		 QQ+" TEXT,"+
    		 INTRODUCE+" TEXT,"+
    		 IDENTITY+" TEXT,"+
    		 BIRTHDAY+" TEXT,"+
    		 AREA_CODE+" TEXT,"+
    		 POSTNAME+" TEXT,"+
    		 TYPE+" INTEGER,"+
    		 DEPT_ORDER+" TEXT," +
    		 IS_LOCK+" INTEGER,"+
    		 IS_DEL+" INTEGER,"+
    		 UPDATE_TIME+" INTEGER"+
    		 ");";
	
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS "+ TABLE_NAME;
	
	
	
	
}
