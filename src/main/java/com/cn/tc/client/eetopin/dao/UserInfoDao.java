/*
 * Stores a user's profile as one row of the "userinfo" table, mapping each UserInfo field to a
 * column through getContentValues. It is reached through a shared instance that uses the common
 * database helper, and insert is synchronized on that instance.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.utils.Utils;

public class UserInfoDao {
	
	private EETOPINDataBaseHelper mHelper;
	private static final String TAG = "UserInfoDao--->";
	public static UserInfoDao userInfoDao = null;
	
	/**
	 * Lazily creates the shared instance; the context passed to later calls is ignored.
	 */
	public static UserInfoDao getInstance(Context context){
		if(userInfoDao == null){
			userInfoDao = new UserInfoDao(context);
		}
		return userInfoDao;
	}
	
	public UserInfoDao(Context context){
    	mHelper = EETOPINDataBaseHelper.getInstance(context);
    }
	
	/**
	 * Uses replace, so a row that conflicts with an existing one overwrites it instead of failing.
	 * The profile is then logged.
	 */
	public synchronized void insert(UserInfo userInfo){
		SQLiteDatabase db = mHelper.openDatabase();
		db.replace("userinfo", null, getContentValues(userInfo));
		Utils.log(TAG,userInfo.toString());
    }
	
	/**
	 * user_id is stored as an integer parsed from the string id; a null or non-numeric id throws
	 * NumberFormatException before anything is written. The avatar path goes into the column named
	 * avtar_path.
	 */
	public ContentValues getContentValues(UserInfo userInfo){
    	ContentValues value = new ContentValues();
    	value.put("user_id", Integer.parseInt(userInfo.getUser_id()));
    	value.put("area_code", userInfo.getArea_code());
    	value.put("avtar_path", userInfo.getAvatar_path());
    	value.put("birthday", userInfo.getBirthday());
    	value.put("dept_id", userInfo.getDept_id());
    	value.put("ent_id", userInfo.getEnt_id());
    	value.put("fans_count", userInfo.getFans_count());
    	value.put("follow_count", userInfo.getFollow_count());
    	value.put("gmt_create", userInfo.getGmt_create());
    	value.put("gmt_modified", userInfo.getGmt_modified());
    	value.put("introduce", userInfo.getIntroduce());
    	value.put("is_del", userInfo.getIs_del());
    	value.put("is_lock", userInfo.getIs_lock());
    	value.put("is_rmd", userInfo.getIs_rmd());
    	value.put("mobile_phone", userInfo.getMobile_phone());
    	value.put("postname", userInfo.getPost_name());
    	value.put("qq", userInfo.getQq());
    	value.put("sex", userInfo.getSex());
    	value.put("spell", userInfo.getSpell());
    	value.put("username", userInfo.getUsername());
    	value.put("weibo_count", userInfo.getWeibo_count());
        return value;
    }
}
