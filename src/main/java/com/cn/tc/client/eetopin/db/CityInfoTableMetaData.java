/*
 * Defines the cityInfo table, keyed by areaCode, along with its column names and its create and
 * drop statements.
 */
package com.cn.tc.client.eetopin.db;

/**
 * 
 * @description: 城市信息表
 */
public class CityInfoTableMetaData {
	
	public static final String TABLE_NAME = "cityInfo";
	
	/**
	 * areaCode is a TEXT primary key, so a second row with the same code is rejected unless the
	 * insert uses a conflict clause such as REPLACE.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +
			"(areaCode TEXT PRIMARY KEY,"+
			"areaEname TEXT,"+
			"baiduCode TEXT," +
			"areaCname TEXT" +
			");";
	
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS  "+ TABLE_NAME;
	
	public static final String AREACODE = "areaCode";
	
	public static final String AREAENAME = "areaEname";
	
	public static final String AREACNAME = "areaCname";
	
	public static final String BAIDUCODE = "baiduCode";
	
	
}
