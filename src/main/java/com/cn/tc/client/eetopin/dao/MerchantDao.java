/*
 * Stores merchant records in the raw SQLite table "merchant" through EETOPINDataBaseHelper,
 * separately from the ORMLite helper. getContentValues maps a Merchant to the table's columns for
 * each write, and Merchant(cursor) rebuilds one from the current cursor row for each read. Every
 * method but getContentValues synchronizes on the DAO instance, so callers sharing the getInstance
 * object run their reads and writes one at a time. The list queries filter on the is_att and
 * is_hot flag columns and sort by ent_name_spell where order matters.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;

public class MerchantDao {
    private EETOPINDataBaseHelper mHelper;
    private final static String TAG = "TopicDao--->";
    /**
     * Shared instance, built lazily by getInstance.
     */
    public static MerchantDao merchantDao = null;
    
    /**
     * Returns the shared DAO, creating it with the given context on the first call.
     */
    public static MerchantDao getInstance(Context context) {
        if (merchantDao == null)
            merchantDao = new MerchantDao(context);
        return merchantDao;
    }

    public MerchantDao(Context context) {
        mHelper = EETOPINDataBaseHelper.getInstance(context);
    }

    /**
     * Writes the whole list in one transaction: if any row throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the batch, with the exception only
     * printed. An empty list skips the database entirely, and a null list throws
     * NullPointerException. replace() issues INSERT OR REPLACE, so a row clashing on a unique key
     * overwrites the stored one.
     */
    public synchronized void bulkInsert(ArrayList<Merchant> merchant_list) {
        if (merchant_list.size() != 0) {
            SQLiteDatabase mDatabase = mHelper.openDatabase();
            try {
                mDatabase.beginTransaction();  

                for(int i = 0; i<merchant_list.size();i++){
                	mDatabase.replace("merchant", null, getContentValues(merchant_list.get(i)));
                	Utils.log(TAG + "插入数据库", merchant_list.get(i).toString());
                }
                
                mDatabase.setTransactionSuccessful();  
            } catch (Exception e) {
                e.printStackTrace();  
            } finally {
            	// Sits in finally so the transaction begun above is ended on both the success and
            	// the failure path.
            	mDatabase.endTransaction();  
            }
        }
    }
    
    /**
     * Single-row upsert without a transaction; a null merchant is ignored and write errors are
     * printed, not thrown.
     */
    public synchronized void Insert(Merchant mer) {
        if(mer!= null){
            SQLiteDatabase mDatabase = mHelper.openDatabase();
            try {
               mDatabase.replace("merchant", null, getContentValues(mer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Removes each row whose ent_id equals the merchant's ID; a null merchant does nothing.
     */
    public synchronized void delete(Merchant mer) {
        if(mer!= null){
            SQLiteDatabase mDatabase = mHelper.openDatabase();
            try {
            	mDatabase.delete("merchant", "ent_id = ? ", 
                		new String[] { mer.getMerchantID() });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Updates only the columns present in contentValues, on rows matching the merchant's ent_id,
     * so its keys must be merchant column names.
     */
    public synchronized void Change(Merchant mer,ContentValues contentValues) {
        if(mer!= null){
            SQLiteDatabase mDatabase = mHelper.openDatabase();
            try {
            	mDatabase.update("merchant",contentValues, "ent_id = ? ", 
                		new String[] { mer.getMerchantID() });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads every merchant row in the order SQLite returns them; an empty table gives an empty
     * list, not null.
     */
    public synchronized ArrayList<Merchant> getMerchantDataList() {
        SQLiteDatabase mDatabase = mHelper.openDatabase();
        ArrayList<Merchant> datalist = new ArrayList<Merchant>();
        Cursor cursor = null;
        cursor = mDatabase.query("merchant", null, null, null, null, null, null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                // Positions on the first row, then each pass builds a Merchant from the row the
                // cursor points at until it moves past the last.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Merchant item = new Merchant(cursor);
                    datalist.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return datalist;
    }
    
    /**
     * Rows with is_att = 1, ascending by ent_name_spell.
     */
    public synchronized ArrayList<Merchant> getFocusMerchantDataList() {
        SQLiteDatabase mDatabase = mHelper.openDatabase();
        ArrayList<Merchant> datalist = new ArrayList<Merchant>();
        Cursor cursor = null;
        cursor = mDatabase.query("merchant", null, "is_att = 1 ", 
        		null, null, null, "ent_name_spell");
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Merchant item = new Merchant(cursor);
                    datalist.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return datalist;
    }
    
    /**
     * Rows with is_att = 0, in no specified order because no ORDER BY is given.
     */
    public synchronized ArrayList<Merchant> getNoFocusMerchantDataList() {
        SQLiteDatabase mDatabase = mHelper.openDatabase();
        ArrayList<Merchant> datalist = new ArrayList<Merchant>();
        Cursor cursor = null;
        cursor = mDatabase.query("merchant", null, "is_att = 0 ", 
        		null, null, null, null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Merchant item = new Merchant(cursor);
                    datalist.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return datalist;
    }

    /**
     * Rows with is_hot = 1, ascending by ent_name_spell.
     */
    public synchronized ArrayList<Merchant> getHotMerchantDataList() {
        SQLiteDatabase mDatabase = mHelper.openDatabase();
        ArrayList<Merchant> datalist = new ArrayList<Merchant>();
        Cursor cursor = null;
        cursor = mDatabase.query("merchant", null, "is_hot = 1 ", 
        		null, null, null, "ent_name_spell");
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Merchant item = new Merchant(cursor);
                    datalist.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return datalist;
    }

    /**
     * Selects only rows with is_hot = 0, ascending by ent_name_spell; together with
     * getHotMerchantDataList it covers rows whose is_hot is 0 or 1.
     */
    public synchronized ArrayList<Merchant> getMerchantDataListOrderByName() {
        SQLiteDatabase mDatabase = mHelper.openDatabase();
        ArrayList<Merchant> datalist = new ArrayList<Merchant>();
        Cursor cursor = null;
        cursor = mDatabase.query("merchant", null, "is_hot = 0 ", 
        		null, null, null, "ent_name_spell");
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Merchant item = new Merchant(cursor);
                    datalist.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return datalist;
    }
    
    /**
     * Returns the first row with this ent_id, or null when none matches.
     */
    public synchronized Merchant getMerchantByEntid(String ent_id) {
        // no row can match a null id
        if (ent_id == null) {
            return null;
        }
        SQLiteDatabase mDatabase = mHelper.openDatabase();
        Merchant item = null;
        Cursor cursor = null;
        cursor = mDatabase.query("merchant", null, "ent_id = ? ",
        		new String[] { ent_id }, null, null, null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                item = new Merchant(cursor);
            }
            cursor.close();
        }
        return item;
    }
    
    /**
     * Deletes all merchant rows; unlike the other writers it has no catch, so a database error
     * reaches the caller.
     */
    public synchronized void clear(){
    	SQLiteDatabase mDatabase = mHelper.openDatabase();
        mDatabase.delete("merchant", null, null);
    }

    /**
     * Keys here must match the merchant table's column names, and a Merchant field is only
     * persisted if it is put here; bulkInsert and Insert both write through this map.
     */
    public ContentValues getContentValues(Merchant mer){
    	ContentValues cv = new ContentValues();
    	cv.put("ent_id", mer.getMerchantID());
    	cv.put("name", mer.getName());
    	cv.put("img", mer.getImg());
    	cv.put("ent_name", mer.getMerchantName());
    	cv.put("ent_logo", mer.getLogoUrl());
    	cv.put("avatar_path", mer.getAvatar_path());
    	cv.put("ent_address", mer.getAddress());
    	cv.put("discount", mer.getDiscount());
    	cv.put("longitude", mer.getLongitude());
    	cv.put("latitude", mer.getLatitude());
    	cv.put("phone", mer.getPhone());
    	cv.put("global_ent_id", mer.getGlobal_ent_id());
    	cv.put("ent_name_spell", mer.getEnt_name_spell());
    	cv.put("shot_name", mer.getShot_name());
    	cv.put("area_code", mer.getArea_code());
    	cv.put("global_user_id", mer.getGlobal_user_id());
    	cv.put("ent_type", mer.getEnt_type());
    	cv.put("gmt_create", mer.getGmt_create());
    	cv.put("is_vip", mer.getIsVip());
    	cv.put("shop_vip_state", mer.getShop_vip_state());
    	cv.put("is_att", mer.getIsAtt());
    	cv.put("card_is_use", mer.getCard_is_use());
    	cv.put("coupon_is_use", mer.getCoupon_is_use());
    	cv.put("wifi_website", mer.getWifi_website());
    	cv.put("ent_mark", mer.getEnt_mark());
    	cv.put("appInfo", mer.getAppinfo());
    	cv.put("last_topic", mer.getLastTopicJson());
    	cv.put("is_hot",mer.getIsHot());
    	cv.put("hospital_id", mer.getHospital_id());
    	return cv;
    }
    
}
