/*
 * Keeps messages in the raw SQLite table "messageinfo" through EETOPINDataBaseHelper, looked up by
 * user, enterprise, message type and msg_id. insertMessageList writes a batch in one transaction,
 * getMessageList reads one user-and-enterprise thread of a given type, and the delete, update and
 * count methods act on the same table. Every method synchronizes on the DAO instance.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.MessageDetail;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private Context          context;
    private EETOPINDataBaseHelper bHelp = null;

    public MessageDao(Context context) {
        bHelp = EETOPINDataBaseHelper.getInstance(context);
        this.context = context;
    }

    /**
     * All three filters must match, and rows are sorted descending on gmt_create. A combination
     * with no rows returns an empty list, not null.
     */
    public synchronized ArrayList<MessageDetail> getMessageList(String userid, String ent_id, String msgType) {
    	ArrayList<MessageDetail> msglist = new ArrayList<MessageDetail>();
        SQLiteDatabase db = bHelp.openDatabase();
        Cursor cursor = db.query("messageinfo",
                null,
                "user_id= ? and ent_id= ? and msg_type = ? ", new String[] { userid, ent_id, msgType },
                null,
                null,
                " gmt_create desc");
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                // Starting before the first row, moveToNext visits each row once and stops after
                // the last.
                while (cursor.moveToNext()) {                	
                	MessageDetail msgItem = new MessageDetail();
                	msgItem.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
                	msgItem.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                	// The reply_user_id column is read back into uid, mirroring how
                	// insertMessageList stores getUid().
                	msgItem.setUid(cursor.getString(cursor.getColumnIndex("reply_user_id")));
                	// The name column is filled from getUname() on insert but read back through
                	// setName.
                	msgItem.setName(cursor.getString(cursor.getColumnIndex("name")));
                	msgItem.setEnt_id(cursor.getString(cursor.getColumnIndex("ent_id")));
                	msgItem.setMsg_type(cursor.getInt(cursor.getColumnIndex("msg_type")));
                	msgItem.setWcontent(cursor.getString(cursor.getColumnIndex("wcontent")));
                	msgItem.setIs_read(cursor.getInt(cursor.getColumnIndex("is_read")));
                	msgItem.setHeadImageUrl(cursor.getString(cursor.getColumnIndex("headImageUrl")));
                	msgItem.setGmt_create(cursor.getString(cursor.getColumnIndex("gmt_create")));
                	msgItem.setGmt_modified(cursor.getString(cursor.getColumnIndex("gmt_modified")));
                	msgItem.setWid(cursor.getString(cursor.getColumnIndex("wid")));
                	msgItem.setOperation(cursor.getString(cursor.getColumnIndex("operation")));
                	msgItem.setSid(cursor.getString(cursor.getColumnIndex("sid")));
                	msgItem.setStitle(cursor.getString(cursor.getColumnIndex("stitle")));                	
                    msglist.add(msgItem);
                }
            }
            cursor.close();
        }
        return msglist;
    }

    /**
     * Inserts every message in one transaction and returns false only when an exception escapes
     * the loop, in which case none of the batch is kept. A null list throws inside the try and so
     * also yields false.
     */
    public synchronized boolean insertMessageList(List<MessageDetail> msgList,String userid) {
        boolean iflag = true;
        SQLiteDatabase db = bHelp.openDatabase();
        db.beginTransaction();
        try {
            ContentValues cv;
            for (MessageDetail item : msgList) {
                cv = new ContentValues();
                cv.put("user_id",item.getUser_id());
                cv.put("msg_id",item.getMsg_id());
                cv.put("reply_user_id", item.getUid());
                cv.put("name", item.getUname());
                cv.put("ent_id", item.getEnt_id());
                cv.put("msg_type", item.getMsg_type());
                cv.put("wcontent", item.getWcontent());
                cv.put("is_read", item.getIs_read());
                cv.put("headImageUrl", item.getHeadImageUrl());
                cv.put("gmt_create", item.getGmt_create());
                cv.put("gmt_modified", item.getGmt_modified());
                cv.put("wid", item.getWid());
                cv.put("operation", item.getOperation());
                cv.put("sid", item.getSid());
                cv.put("stitle", item.getStitle());
                
                // Plain insert rather than replace, so receiving the same message again is not
                // merged with the stored row here.
                db.insert("messageinfo", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            iflag = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return iflag;
    }

    /**
     * Deletes every message of this type for all users and enterprises.
     */
    public synchronized boolean deleteMessageList(String msgType) {
        SQLiteDatabase db = bHelp.openDatabase();
        int iflag = db.delete("messageinfo",
                "msg_type = ? ",
                new String[] { msgType });
        return iflag >= 0;
    }

    public synchronized boolean deleteMessage(String msgID) {
        SQLiteDatabase db = bHelp.openDatabase();
        int iflag = db.delete("messageinfo",
                "msg_id= ? ",
                new String[] { msgID });
        return iflag >= 0;
    }

    /**
     * Returns true only when at least one row changed; an unknown msgID updates 0 rows and gives
     * false.
     */
    public synchronized boolean updateMsgStatus(String msgID, int isread) {
        SQLiteDatabase db = bHelp.openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_read", isread);
        int iflag = db.update("messageinfo",
                cv,
                "msg_id= ? ",
                new String[] { msgID });
        return iflag > 0;
    }

    /**
     * Counts unread rows (is_read = 0) for this user and enterprise across all message types. The
     * aggregate query returns one row, so the loop reads it once; for example, three unread rows
     * give 3.
     */
    public synchronized int getUnReadMsgCount(String userid, String ent_id) {
        int count = 0;
        SQLiteDatabase db = bHelp.openDatabase();
        String sql = "select count(msg_id) from messageinfo where user_id = ? and ent_id = ? and is_read = 0 ";
        Cursor cursor = db.rawQuery(sql, new String[] {userid, ent_id });
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
            cursor.close();
        }
        return count;
    }

}
