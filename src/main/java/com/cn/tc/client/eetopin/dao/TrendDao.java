/*
 * Caches feed entries in the SQLite table "trend", where each row is tagged with an integer list
 * type and is looked up by w_id or g_id. Writes pass through getContentValues, which maps a
 * TrendData to column values, and the insert methods drop entries whose is_del is not "0" or whose
 * is_disable is "1". Reads rebuild TrendData objects from cursors ordered by gmt_create, newest
 * first. All instances share one database helper, and most data methods are synchronized on the
 * instance, so callers that go through getInstance are serialized.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

//动态
public class TrendDao {

	public static TrendDao trendDao = null;
	
	private EETOPINDataBaseHelper mHelper;
	private static final String TAG = "TrendDao--->";
	
	/**
	 * Returns the shared instance, creating it on the first call; the context passed to later
	 * calls is ignored.
	 */
	public static TrendDao getInstance(Context context){
		if(trendDao == null){
			trendDao = new TrendDao(context);
		}
		return trendDao;
	}
	
	public TrendDao(Context context){
    	mHelper = EETOPINDataBaseHelper.getInstance(context);
    }
	
	/**
	 * Writes the whole batch in one transaction, using replace for each kept entry. If any row
	 * throws, setTransactionSuccessful is skipped, so endTransaction rolls back every row of this
	 * batch. An empty list returns before the database is opened.
	 */
	public synchronized void bulkInsert(List<TrendData> trend,int type){
    	if (trend.size() == 0)return;
    	SQLiteDatabase db = mHelper.openDatabase();
		try {			
			db.beginTransaction();
			for (int i = 0; i < trend.size(); i++) {
				if(trend.get(i).getIs_del().equals("0") && !trend.get(i).getIs_disable().equals("1")){//去除 已删除，禁用状态的动态
		    		db.replace("trend", null, getContentValues(trend.get(i),type));
		    		Utils.log(TAG+"插入数据库", trend.get(i).toString());
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
    }
	
	/**
	 * Writes a single entry without a transaction, using the same delete/disable filter.
	 * Exceptions from getContentValues, such as a non-numeric w_id, reach the caller.
	 */
	public synchronized void bulkInsert(TrendData trend,int type){
    	SQLiteDatabase db = mHelper.openDatabase();
		if(trend.getIs_del().equals("0") && !trend.getIs_disable().equals("1")){
			db.replace("trend", null, getContentValues(trend,type));
		}
    }
	
	/**
	 * Returns the rows of one type, newest first. For type 0, the newest row with entity_type "7"
	 * is moved to the front and later ones keep their place. For example, rows A(1), B(7), C(7)
	 * become B, A, C.
	 */
	public synchronized List<TrendData> getTrendDataList(int type){
		SQLiteDatabase db = mHelper.openDatabase();
		List<TrendData> messageManagerList = new ArrayList<TrendData>();
		Cursor cursor = db.query("trend", null, "type="+type, null, null, null, "gmt_create DESC");
		boolean notice_longblog = false;
		if (null != cursor) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					TrendData trendData = new TrendData(cursor);
					// for type 0 the first entry with entity_type "7" goes to the top
					if(type == 0 && trendData.getEntity_type().equals("7") && !notice_longblog){
						messageManagerList.add(0, trendData);
						notice_longblog = true;
					}else{
						messageManagerList.add(trendData);
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return messageManagerList;
	}
	
	public synchronized void clear(int type){
    	SQLiteDatabase db = mHelper.openDatabase();
    	db.delete("trend", "type=?",new String[] {String.valueOf(type)});
    }
	
	/**
	 * Writes the counter chosen by countType (1 comment, 2 praise, 3 rtm); any other value writes
	 * no counter. is_praise is written in every case. The update matches w_id only, so rows of
	 * every type with that w_id change.
	 */
	public synchronized void updateCount(TrendData trend,int countType){
		if(trend != null){
			SQLiteDatabase db = mHelper.openDatabase();
	    	ContentValues value = new ContentValues();
	    	switch (countType) {
			case 1:
				value.put("comment_count", trend.getComment_count());
				break;
			case 2:
				value.put("praise_count", trend.getPraise_count());
				break;
			case 3:
				value.put("rtm_count", trend.getRtm_count());
				break;
			default:
				break;
			}
	    	
	    	value.put("is_praise", trend.getIs_praise());
	    	db.update("trend", value, "w_id = ? ", new String[] {trend.getW_id()});
		}
	}
	
	/**
	 * Unlike clear(int), removes rows of every type.
	 */
	public synchronized void clear(){
    	SQLiteDatabase db = mHelper.openDatabase();
    	db.delete("trend", null, null);
    }
	
	public synchronized void deleteTrend(String w_id){
//		删除数据库里面的记录
		SQLiteDatabase db = mHelper.openDatabase();
		db.delete("trend", "w_id = ?", new String[] { w_id });
	}
	
	/**
	 * Unlike deleteTrend, removes the w_id only from the list whose type matches, passed as a
	 * string.
	 */
	public synchronized void setNoticeGone(String w_id,String type){
//		删除数据库里面的记录
		SQLiteDatabase db = mHelper.openDatabase();
		db.delete("trend", "w_id = ? and type = ?", new String[] { w_id,type });
	}
	
	/**
	 * For type 2, w_id is taken from ant_id and entity_type is forced to "7". Otherwise, w_id is
	 * parsed with Integer.parseInt, which throws NumberFormatException on a null or non-numeric
	 * id. The list type is stored in the "type" column, which the read and clear methods filter
	 * on.
	 */
	public ContentValues getContentValues(TrendData trend,int type){
    	ContentValues value = new ContentValues();
    	if(type  == 2){
    		value.put("entity_type", "7");
    		value.put("w_id", trend.getAnt_id());
    	}else{
    		value.put("w_id", Integer.parseInt(trend.getW_id()));
    		value.put("entity_type", trend.getEntity_type());
    	}
    	value.put("avtar_path",trend.getAvtar_path());
    	value.put("content", trend.getContent());
    	value.put("dept_id",trend.getDept_id());
    	value.put("ent_id",trend.getEnt_id());
    	value.put("entity_id",trend.getEntity_id());
    	value.put("gmt_create",trend.getGmt_create());
    	value.put("gmt_modified",trend.getGmt_modified());
    	value.put("is_del",trend.getIs_del());
    	value.put("is_diable",trend.getIs_disable());
    	value.put("is_rmd",trend.getIs_rmd());
    	value.put("op_user_id",trend.getOp_user_id());
    	value.put("partent_id",trend.getParent_id());
    	value.put("pic_url_small",trend.getPic_url());
    	value.put("pic_url_middle",trend.getPic_url_middle());
    	value.put("root_id",trend.getRoot_id());
    	value.put("title",trend.getTitle());
    	value.put("user_id",trend.getUser_id());
    	value.put("username",trend.getUsername());
    	
    	value.put("parent_title",trend.getParentTitle());
    	value.put("parent_content",trend.getParentContent());
    	value.put("parent_type",trend.getParentEntity_type());
    	value.put("parent_pic_url_small",trend.getParent_pic_url());
    	value.put("parent_pic_url_middle",trend.getParent_pic_url_middle());
    	value.put("parent_username",trend.getParentUserName());
    	value.put("parent_isdel",trend.getParent_isdel());
    	value.put("type", type);
    	
    	value.put("comment_count", trend.getComment_count());
    	value.put("rtm_count", trend.getRtm_count());
    	value.put("praise_count", trend.getPraise_count());
    	value.put("is_praise", trend.getIs_praise());
    	value.put("praise_user_info", trend.getPraiseUserInfoJson());
    	value.put("transpond_user_info", trend.getTranspondUserInfoJson());
    	value.put("comment_json", trend.getCommentListJson());
    	value.put("g_id", trend.getG_id());
    	
        return value;
    }
	
	/**
	 * Returns null for a null g_id or when nothing matches. The loop keeps overwriting trendData,
	 * so the result is the last row in gmt_create DESC order, which is the earliest-created match.
	 */
	public synchronized TrendData getTrendDataByGid(String g_id){
		SQLiteDatabase db = mHelper.openDatabase();
		TrendData trendData = null;
		if (g_id == null) {
			return trendData;
		}
		Cursor cursor = db.query("trend", null, "g_id=?", new String[] { g_id }, null, null, "gmt_create DESC");
		if (null != cursor) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					trendData = new TrendData(cursor);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return trendData;
	}
	
	
}
