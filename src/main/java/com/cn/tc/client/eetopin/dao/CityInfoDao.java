/*
 * Reads and writes the cityInfo table through the shared EETOPINDataBaseHelper, mapping City
 * objects to the columns areaCode, areaEname, areaCname and baiduCode. insertCityInfo writes a
 * whole list inside one transaction, using replace so a row that clashes on a unique key is
 * overwritten rather than duplicated. Each query opens a readable database, reads only the rows it
 * needs and closes its cursor before returning.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.City;

import java.util.ArrayList;

public class CityInfoDao {
	public static final String Tag="CityInfoInfoDao";
	public EETOPINDataBaseHelper mHelper;
	
	 private  static CityInfoDao  cityInfoDao;
	
	
	public CityInfoDao(Context ctx)
	{
		/* 描述 : 获得EETOPINDataBaseHelper类实例*/
		this.mHelper = EETOPINDataBaseHelper.getInstance(ctx);

	}
	public static CityInfoDao getInstance(Context ctx)
	{
		return cityInfoDao == null?new CityInfoDao(ctx):cityInfoDao;
	}
	
	/**
	 * 根据城市名称查询城市编码
	 * 
	 * @return
	 */
	public String getAreaCode(String mDis) {
		// Returned unchanged when no name matches, so callers get "2" as a fallback code rather
		// than null.
		String cityCode="2";
		SQLiteDatabase db = mHelper.getReadableDatabase() ;
		// The appended % makes this a prefix match, so any areaCname that starts with mDis
		// qualifies. When several rows match, only the first row of the cursor is used.
		Cursor cur = db.query("cityInfo", new String[] { "areaCode" },"areaCname like ?", new String[] { mDis + "%" }, null, null, null);
		try{
			if (null != cur  && cur.getCount()>0 )
			{
				cur.moveToFirst() ;
				cityCode=cur.getString(cur.getColumnIndex("areaCode"));
			}
		}finally{
			if(null != cur) cur.close() ;
		}
		return cityCode;
	}
	

	public synchronized void insertCityInfo(ArrayList<City> list) {
		if (list == null)
			return;
		SQLiteDatabase db = mHelper.getWritableDatabase() ;
		// All replaces share one transaction. If any row throws, setTransactionSuccessful is
		// skipped and endTransaction rolls the whole batch back.
		db.beginTransaction();
		try {
			for (City city : list) {
				db.replace("cityInfo", null, getContentValues(city));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}
	
	public boolean hasCityList()
	{
		boolean flag = false ;
		SQLiteDatabase db = mHelper.getReadableDatabase() ;
		// Loads every row only to test the count, so the result equals getCityCounts() > 0.
		Cursor cursor = db.query("cityInfo", null, null, null, null, null, null);
		if(cursor != null && cursor.getCount() > 0 ){
			flag = true;
		}
		if(cursor != null) cursor.close();
		return flag ;
	}
	
	public int getCityCounts(){
		int num=0;
		SQLiteDatabase db = mHelper.getReadableDatabase() ;
		Cursor cursor = db.query("cityInfo", null, null, null, null, null, null);
		if(cursor != null && cursor.getCount() > 0 ){
			num=cursor.getCount();
		}
		if(cursor != null) cursor.close();
		return num;
	}
	public String getCityCodeByBaiduCode(String baiduCode){
		// An empty string, not null, signals that no row has this baiduCode.
		String cityCode="";
		SQLiteDatabase db = mHelper.getReadableDatabase() ;
		Cursor cursor = db.query("cityInfo", new String[]{"areaCode"}, "baiduCode = ?", new String[]{String.valueOf(baiduCode)}, null, null, null);
		if(cursor != null && cursor.getCount() > 0 ){
			if(cursor.moveToFirst()){
				cityCode=cursor.getString(cursor.getColumnIndex("areaCode"));
			}
		}
		if(cursor != null) cursor.close();
		return cityCode;
		
	}
	

	/**********************************
	 * 描述：获取数据库中的城市List
	 * @return   city
	 *********************************/
	public ArrayList<City> queryAllCityList() {
		ArrayList<City> list = new ArrayList<City>();
		SQLiteDatabase db = mHelper.getReadableDatabase() ;
		// Rows come back sorted by areaEname ascending, and City builds itself from the current
		// cursor row.
		Cursor cursor = db.query("cityInfo", new String[]{"areaCode","areaEname","areaCname","baiduCode"}, null, null, null, null, "areaEname ASC ");
		try{
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					list.add(new City(cursor));
					cursor.moveToNext();
				}
			}
		}finally{
			if(null != cursor) cursor.close() ;
		}
		return list;
	}

	public void clear() {
		SQLiteDatabase db = mHelper.getWritableDatabase() ;
		db.delete("cityInfo", null, null);
	}

	private ContentValues getContentValues(City city) {
		ContentValues cv = new ContentValues();
		cv.put("areaCode", city.getAreaCode());
		cv.put("areaEname", city.getAreaEname());
		cv.put("areaCname", city.getAreaCname());
		cv.put("baiduCode", city.getBaiduCode());
		return cv;
	}

}
