/*
 * Defines the com_departments table and its CREATE and DROP statements. The key comes from
 * BaseColumns._ID, which is the column named _id.
 */
package com.cn.tc.client.eetopin.db;

import android.provider.BaseColumns;

public class ComDepartmentTableMetaData implements BaseColumns {

	public static final String TABLE_NAME = "com_departments";
	public static final String DEPARTMENT_NAME = "department_name";
	public static final String PARENT_ID = "parent_id";
	public static final String ORDER_NO = "order_no";
	public static final String UPDATE_TIME = "update_time";
	
	/**
	 * _id INTEGER PRIMARY KEY makes it the rowid. order_no is INTEGER, so ORDER BY sorts it by
	 * number, unlike the TEXT dept_order in com_contacts.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +
			"("+
			 _ID + " INTEGER PRIMARY KEY,"+
    		 DEPARTMENT_NAME+" TEXT,"+
    		 PARENT_ID+" INTEGER,"+
    		 ORDER_NO+" INTEGER,"+
    		 UPDATE_TIME+" INTEGER"+
    		 ");";
	
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS "+ TABLE_NAME;
	
	
}
