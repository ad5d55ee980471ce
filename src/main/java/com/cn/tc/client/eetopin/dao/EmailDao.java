/*
 * Reads and writes cached mails in the email table, keyed by user, company and folder, with m_id
 * identifying a mail. Each public method opens the database through openDatabase, which first runs
 * the table's create statement. Each also holds this instance's lock, so calls on one EmailDao run
 * one at a time while separate instances do not block each other. getContentValues and userJson
 * turn an Email into a row, and Email(Cursor) turns a row back.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.db.EmailTableMetaData;
import com.cn.tc.client.eetopin.entity.Email;
import com.cn.tc.client.eetopin.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the mail lists (email table), one folder (m_type) per user and company. The
 * table is created here when missing, as the database helper does not create it.
 */
public class EmailDao {
	private EETOPINDataBaseHelper mHelper;

	public EmailDao(Context context) {
		this.mHelper = EETOPINDataBaseHelper.getInstance(context);
	}

	private SQLiteDatabase openDatabase() {
		SQLiteDatabase db = mHelper.openDatabase();
		db.execSQL(EmailTableMetaData.CREATE_TABLE_SQL);
		return db;
	}

	/** The cached mails of one folder, newest first. */
	public synchronized List<Email> getEmailList(String user_id, String ent_id, String mailType) {
		ArrayList<Email> list = new ArrayList<Email>();
		// All three keys must match, and every column is selected so Email(Cursor) can read what
		// it needs.
		Cursor cursor = openDatabase().query(EmailTableMetaData.TABLE_NAME, null,
				EmailTableMetaData.USER_ID + "=? AND " + EmailTableMetaData.ENT_ID + "=? AND "
						+ EmailTableMetaData.M_TYPE + "=?",
				new String[] { user_id, ent_id, mailType }, null, null, EmailTableMetaData.GMT_CREATE + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Email mail = new Email(cursor);
				// The read flag comes from the stored IS_READ column, the one updateMsgStatus
				// changes.
				mail.setIs_read(cursor.getInt(cursor.getColumnIndex(EmailTableMetaData.IS_READ)));
				list.add(mail);
			}
			// A folder with no rows gives an empty list, never null.
			cursor.close();
		}
		return list;
	}

	/** Deletes one folder's cached mails; false when the delete failed. */
	public synchronized boolean deleteMailList(String mailType, String user_id, String ent_id) {
		try {
			// Success means only that no exception was thrown, even when no row matched.
			openDatabase().delete(EmailTableMetaData.TABLE_NAME,
					EmailTableMetaData.M_TYPE + "=? AND " + EmailTableMetaData.USER_ID + "=? AND "
							+ EmailTableMetaData.ENT_ID + "=?",
					new String[] { mailType, user_id, ent_id });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Stores the mails of one folder in one transaction. */
	public synchronized void insertMailList(List<Email> list, String user_id, String ent_id, int mailType) {
		// A null or empty list returns before the database is opened.
		if (list == null || list.size() == 0)
			return;
		SQLiteDatabase db = openDatabase();
		try {
			// One transaction makes the batch a single commit; an exception skips
			// setTransactionSuccessful, so endTransaction rolls back every row of the batch.
			db.beginTransaction();
			for (Email mail : list) {
				db.insert(EmailTableMetaData.TABLE_NAME, null, getContentValues(mail, user_id, ent_id, mailType));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/** Sets the read flag of the mail m_id; false when no row was changed. */
	public synchronized boolean updateMsgStatus(String m_id, int isRead) {
		ContentValues cv = new ContentValues();
		cv.put(EmailTableMetaData.IS_READ, isRead);
		// Matches m_id in every folder and for every user, so all cached copies of the mail
		// change; true when at least one did.
		return openDatabase().update(EmailTableMetaData.TABLE_NAME, cv, EmailTableMetaData.M_ID + "=?",
				new String[] { m_id }) > 0;
	}

	/** Deletes the mail m_id from every folder. */
	public synchronized void deleteMail(String m_id) {
		openDatabase().delete(EmailTableMetaData.TABLE_NAME, EmailTableMetaData.M_ID + "=?", new String[] { m_id });
	}

	private ContentValues getContentValues(Email mail, String user_id, String ent_id, int mailType) {
		ContentValues cv = new ContentValues();
		cv.put(EmailTableMetaData.M_ID, mail.getM_id());
		// Folder, user and company come from the arguments, not from the mail, so the same mail
		// can be stored under several folders.
		cv.put(EmailTableMetaData.M_TYPE, mailType);
		cv.put(EmailTableMetaData.USER_ID, user_id);
		cv.put(EmailTableMetaData.ENT_ID, ent_id);
		cv.put(EmailTableMetaData.TITLE, mail.getTitle());
		// The sender is stored as JSON built here, while recipients and cc use the mail's own JSON
		// text.
		cv.put(EmailTableMetaData.FROM, userJson(mail.getFrom()));
		cv.put(EmailTableMetaData.TO, mail.getToJsonStr());
		cv.put(EmailTableMetaData.CC, mail.getCcJsonStr());
		cv.put(EmailTableMetaData.AVATAR, mail.getAvatar());
		cv.put(EmailTableMetaData.RELATEDMAILIDS, mail.getRelatedMailIds());
		cv.put(EmailTableMetaData.IMAGE_URLS, mail.getUrls());
		cv.put(EmailTableMetaData.CONTENT, mail.getContent());
		cv.put(EmailTableMetaData.GMT_CREATE, mail.getGmt_create());
		cv.put(EmailTableMetaData.GMT_MODIFY, mail.getGmt_modified());
		cv.put(EmailTableMetaData.UNIT_GMT_CREATE, mail.getUnit_gmt_create());
		cv.put(EmailTableMetaData.DEL_FROM, mail.getDel_from());
		cv.put(EmailTableMetaData.IS_READ, mail.getIs_read());
		return cv;
	}

	/** The sender as the JSON text User(String) reads back. */
	private static String userJson(User user) {
		JSONObject json = new JSONObject();
		// A null sender stores an empty JSON object, "{}".
		if (user != null) {
			try {
				json.put("user_id", user.getUser_id());
				json.put("user_name", user.getUser_name());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}
}
