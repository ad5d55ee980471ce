/*
 * Defines the cominfo table, one row per ent_id, which is its INTEGER primary key, with the
 * company name and short name.
 */
package com.cn.tc.client.eetopin.db;

/***
 * 命名规则
 * 表= (表名)
 * 列= (列名)
 * 表=实体
 */
public class ComInfoTableMetaData {

	public static final String TABLE_NAME = "cominfo";
	public static final String ENT_ID = "ent_id";
	public static final String COM_NAME = "com_name";
	public static final String COM_SHORTNAME = "com_shortname";
	
	
	/**
	 * Inserting the same ent_id twice is rejected unless the insert uses a conflict clause.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +
			"("+ ENT_ID +" INTEGER PRIMARY KEY,"+
    		 COM_NAME+" TEXT,"+
    		 COM_SHORTNAME+" TEXT"+
    		 ");";
	
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS "+ TABLE_NAME;
	
	
	
	
}
