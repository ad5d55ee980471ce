/*
 * Writes company records into the cominfo table through the shared EETOPINDataBaseHelper, and
 * keeps one lazily created ComInfoDao per process. insertComInfoList replaces each Company row
 * inside a single transaction, and clear empties the table.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.Company;

import java.util.List;

public class ComInfoDao {
	private Context context;
	private EETOPINDataBaseHelper mHelper;
	public static ComInfoDao cominfoDao =null;
	private static final String TAG = "ComInfoDao----------xiangxing";
	public ComInfoDao(Context context) {
		super();
		this.context = context;
		/* 描述 : 获得EETOPINDataBaseHelper类实例*/
		this.mHelper = EETOPINDataBaseHelper.getInstance(context);
	}
	
    public static ComInfoDao getInstatnce(Context context)
    {
    	if(cominfoDao ==null ) cominfoDao= new ComInfoDao(context);
    	        return cominfoDao;
    }
	
	public synchronized void  insertComInfoList(List<Company> list) {
		if (list == null) return;
		SQLiteDatabase db = mHelper.openDatabase();
		try {
			// Any exception skips setTransactionSuccessful, so endTransaction rolls back the whole
			// batch. The exception is caught here and not rethrown.
			db.beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				db.replace("cominfo", null, getContentValues(list.get(i)));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}
	
	public ContentValues getContentValues(Company company){
		ContentValues cv = new ContentValues();
		cv.put("ent_id", company.getEnt_id());
		cv.put("com_shortname", company.getShot_name());
		cv.put("com_name", company.getEnt_name());
		return cv;
	}
	
	public synchronized void clear() {
		SQLiteDatabase db = mHelper.openDatabase();
		db.delete("cominfo", null, null);
	}
}
