package com.cn.tc.client.eetopin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.entity.UserDetail;

/**
 * The com_contacts store of EETOPINDataBaseHelper for people found by search. Rows saved here get
 * type 2 (a friend), the type that deleteByMobile is asked to remove.
 */
public class ContactDao2 {
	/** Type of a contact saved from a user's detail. */
	public static final int TYPE_FRIEND = 2;

	private static ContactDao2 instance;
	private EETOPINDataBaseHelper helper;

	private ContactDao2(Context context) {
		helper = EETOPINDataBaseHelper.getInstance(context);
	}

	public static synchronized ContactDao2 getInstance(Context context) {
		if (instance == null) {
			instance = new ContactDao2(context.getApplicationContext());
		}
		return instance;
	}

	/** Stores the user, replacing the row of the same user_id. A user without a numeric id is skipped. */
	public void save(UserDetail user) {
		if (user == null || TextUtils.isEmpty(user.getUser_id()) || !TextUtils.isDigitsOnly(user.getUser_id())) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(ComContactsTableMetaData.GLOBAL_USER_ID, user.getGlobal_user_id());
		values.put(ComContactsTableMetaData.USER_ID, Long.parseLong(user.getUser_id()));
		values.put(ComContactsTableMetaData.NAME, user.getNick_name());
		values.put(ComContactsTableMetaData.MOBILE, user.getMobile());
		values.put(ComContactsTableMetaData.AVATAR, user.getImg());
		values.put(ComContactsTableMetaData.INTRODUCE, user.getPerson_sign());
		values.put(ComContactsTableMetaData.TYPE, TYPE_FRIEND);
		values.put(ComContactsTableMetaData.UPDATE_TIME, System.currentTimeMillis());
		SQLiteDatabase db = helper.openDatabase();
		db.insertWithOnConflict(ComContactsTableMetaData.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Deletes the rows of this mobile number with the given type; returns how many went. */
	public int deleteByMobile(String mobile, int type) {
		SQLiteDatabase db = helper.openDatabase();
		return db.delete(ComContactsTableMetaData.TABLE_NAME, ComContactsTableMetaData.MOBILE + "=? AND "
				+ ComContactsTableMetaData.TYPE + "=?", new String[] { mobile, String.valueOf(type) });
	}
}
