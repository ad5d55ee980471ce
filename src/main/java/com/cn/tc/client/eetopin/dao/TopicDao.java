/*
 * Caches discussion topics in a table named topic, using plain SQLite through the shared
 * EETOPINDataBaseHelper instead of ORMLite. The data methods are synchronized on the instance from
 * getInstance, so calls through it run one at a time. bulkInsert turns each Topic into
 * ContentValues via getContentValues and writes them with replace inside a single transaction, and
 * the read methods rebuild Topic objects from cursor rows. No query here filters by account.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TopicDao {
	/**
	 * Shared instance, created on the first getInstance call with that call's Context.
	 */
	public static TopicDao topicDao = null;
	private EETOPINDataBaseHelper mHelper;
	private static final String TAG = "TopicDao--->";

	public static TopicDao getInstance(Context context) {
		if (topicDao == null) {
			topicDao = new TopicDao(context);
		}
		return topicDao;
	}

	public TopicDao(Context context) {
		mHelper = EETOPINDataBaseHelper.getInstance(context);
	}

	/**
	 * 批量替换数据到数据库
	 * 
	 * @param list
	 */
	public synchronized void bulkInsert(List<Topic> list) {
		// An empty list does nothing and opens no transaction.
		if (list.size() != 0) {
			SQLiteDatabase db = mHelper.openDatabase();
			try {
				db.beginTransaction();
				for (int i = 0; i < list.size(); i++) {
					// replace inserts the row, or removes and re-inserts a row that clashes on a
					// unique key, so refreshed topics overwrite their stored copies.
					db.replace("topic",
							null, getContentValues(list.get(i)));
					Utils.log(TAG + "插入数据库", list.get(i).toString());
				}
				// The transaction is marked successful only after every row is written. If any
				// write throws, endTransaction rolls back the whole batch.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 获取组圈数据
	 * 
	 * @return
	 */
	public synchronized ArrayList<Topic> getTopicDataList() {
		SQLiteDatabase sd = mHelper.openDatabase();
		ArrayList<Topic> arrayList = new ArrayList<Topic>();
		// Reads all rows, newest gmt_modified first. The list is empty when the table has no rows.
		Cursor cursor = sd.query("topic",
				null, null, null, null, null,
				"gmt_modified DESC");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Topic Topic = new Topic(cursor);
					arrayList.add(Topic);
					Utils.log(TAG, new Topic(cursor).toString());
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return arrayList;
	}

	/**
	 * 更新话题的赞数和是否已赞
	 * 
	 * @param topic
	 *            要更新的话题
	 */
	public synchronized void updateCount(Topic topic) {
		if (topic != null) {
			SQLiteDatabase db = mHelper.openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("praise_num", topic.getPraise_num());
			cv.put("is_praise", topic.getIs_praise());
			// Only praise_num and is_praise change, on rows with this topic_id. A null topic is
			// ignored.
			db.update("topic", cv,
					"topic_id = ? ", new String[] { topic.getTopic_id() });
		}
	}

	/**
	 * 删除全部话题数据
	 */
	public synchronized void clear() {
		SQLiteDatabase db = mHelper.openDatabase();
		// A null where clause deletes every row.
		db.delete("topic", null, null);
	}

	/**
	 * Builds the row that bulkInsert writes. Each put pairs a Topic getter with a topic column,
	 * and some names differ, for example getRed_status is stored in status.
	 */
	public ContentValues getContentValues(Topic topic) {
		ContentValues cv = new ContentValues();
		cv.put("topic_id", topic.getTopic_id());
		cv.put("ent_id", topic.getEnt_id());
		cv.put("user_id", topic.getUser_id());
		cv.put("username", topic.getUsername());
		cv.put("g_id", topic.getG_id());
		cv.put("title", topic.getTitle());
		cv.put("content", topic.getContent());
		cv.put("images", topic.getImages());
		cv.put("praise_num", topic.getPraise_num());
		cv.put("comment_num", topic.getComment_num());
		cv.put("is_hide", topic.getIs_hide());
		cv.put("gmt_create", topic.getGmt_create());
		cv.put("gmt_modified", topic.getGmt_modified());
		cv.put("praise_user_info", topic.getPraiseUserInfoJson());
		cv.put("comment_json",
				topic.getCommentListJson());
		cv.put("appinfo_json", topic.getAppinfoJson());
		cv.put("avtar_path", topic.getAvtar_path());
		cv.put("shot_name", topic.getShot_name());
		cv.put("is_enable_red_packet", topic.getIs_enable_red_packet());
		cv.put("amount", topic.getAmount());
		cv.put("status", topic.getRed_status());
		cv.put("person_number",
				topic.getPerson_number());
		cv.put("red_packet_number",
				topic.getRed_packet_number());
		cv.put("is_money_round", topic.getIs_money_round());
		return cv;
	}

	/**
	 * Walks all rows with this g_id in descending gmt_create order and keeps the last one read, so
	 * with several matches it returns the row with the smallest gmt_create. For example, rows
	 * created at 3, 2 and 1 yield the row at 1. Returns null when nothing matches.
	 */
	public synchronized Topic getTopicDataByGid(String g_id) {
		SQLiteDatabase sd = mHelper.openDatabase();
		Topic topic = null;
		Cursor cursor = sd.query("topic",
				null, "g_id=?", new String[] { String.valueOf(g_id) }, null, null,
				"gmt_create DESC");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					topic = new Topic(cursor);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return topic;
	}
}
