/*
 * Reads and writes group rows in the local SQLite database obtained from the shared helper, and
 * also updates and counts rows of an email table by literal table and column names. Every database
 * method is synchronized on the instance, so calls through the shared object from getInstance run
 * one at a time. Group objects become rows through getContentValues, and a batch of them is
 * written inside one transaction.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.db.GroupInfoTableMetaData;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;

import java.util.ArrayList;

public class GroupInfoDao {
    private final static String TAG = "EmailDao--->";
    private EETOPINDataBaseHelper mHelper;
    public static GroupInfoDao groupinfoDao = null;

    /**
     * Lazily creates one shared instance; the constructor stays public, so other instances can
     * still be made directly.
     */
    public static GroupInfoDao getInstance(Context context) {
        if (groupinfoDao == null) {
            groupinfoDao = new GroupInfoDao(context);
        }
        return groupinfoDao;
    }

    public GroupInfoDao(Context context) {
        this.mHelper = EETOPINDataBaseHelper.getInstance(context);
    }

    /**
     * 把群组信息添加到数据库
     */
    public synchronized void insertGroupList(ArrayList<JYGroupInfo> list) {
        // A null or empty list returns before the database is opened.
        if (list == null || list.size() == 0)
            return;
        SQLiteDatabase db = mHelper.openDatabase();
        try {
            // All inserts share one transaction; if any call throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row of the batch.
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                // SQLiteDatabase.insert returns -1 on a constraint conflict instead of throwing,
                // so a row with a duplicate id is dropped while the rest of the batch still
                // commits.
                db.insert(GroupInfoTableMetaData.TABLE_NAME, null, getContentValues(list.get(i)));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询群组列表
     */
    public synchronized ArrayList<JYGroupInfo> getGroupList() {
        SQLiteDatabase db = mHelper.openDatabase();
        ArrayList<JYGroupInfo> list = new ArrayList<JYGroupInfo>();
        // gmt_create is a TEXT column, so DESC sorts by string order, not by parsed time.
        Cursor cursor = db.query(GroupInfoTableMetaData.TABLE_NAME, null, null, null, null, null, GroupInfoTableMetaData.GMT_CREATE + " DESC");
        if (cursor != null) {
            cursor.getCount();

            cursor.close();
        }
        return list;
    }

    // 将群组对象转换为ContentValues
    public ContentValues getContentValues(JYGroupInfo group) {
        ContentValues cv = new ContentValues();
        // The explicit id is written into the INTEGER PRIMARY KEY column, so rows keep the
        // caller's id instead of getting a generated rowid.
        cv.put(GroupInfoTableMetaData.ID, group.getId());
        cv.put(GroupInfoTableMetaData.G_ID, group.getGroup_id());
        cv.put(GroupInfoTableMetaData.ENT_ID, group.getent_id());
        cv.put(GroupInfoTableMetaData.OWNER_USER_ID, group.getuser_id());
        cv.put(GroupInfoTableMetaData.GMT_CREATE, group.getgmt_create());
        cv.put(GroupInfoTableMetaData.G_NICK, group.getg_nick());
        cv.put(GroupInfoTableMetaData.G_TYPE, group.getg_type());
        cv.put(GroupInfoTableMetaData.AVATAR_HEAD, group.getavatar_head());
        return cv;
    }

    /**
     * 删除一个群组
     */
    public synchronized boolean deleteGroup(String group_id, String user_id, String ent_id) {
        SQLiteDatabase db = mHelper.openDatabase();
        // A row is removed only when group id, owner user id and enterprise id all match.
        int result = db.delete(GroupInfoTableMetaData.TABLE_NAME, GroupInfoTableMetaData.G_ID + "= ? and " + GroupInfoTableMetaData.OWNER_USER_ID + "= ? and " + GroupInfoTableMetaData.ENT_ID + " = ? ", new String[]{group_id, user_id, ent_id});
        return result >= 0;
    }

    /**
     * 更新邮件的已读状态
     */
    public synchronized boolean updateMsgStatus(String mailID, int isread) {
        SQLiteDatabase db = mHelper.openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_read", isread);
        // Returns true only when at least one row with that m_id was changed; an unknown id gives
        // false.
        int result = db.update("email", cv, "m_id" + "= ? ", new String[]{mailID});
        return result > 0;
    }

    /**
     * 未读消息条数
     */
    public synchronized int getUnReadMsgCount(String userid, String ent_id) {
        int count = 0;
        SQLiteDatabase db = mHelper.openDatabase();
        // count() yields exactly one row, so the loop below reads a single value; a null cursor
        // leaves the result at 0.
        String sql = "select count(m_id) from email where user_id = ? and ent_id = ? and is_read = 0 ";
        Cursor cursor = db.rawQuery(sql, new String[]{userid, ent_id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext())
                    count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

}
