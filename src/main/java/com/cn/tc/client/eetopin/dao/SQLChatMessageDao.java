/*
 * Stores chat data in two SQLite tables through a shared helper: sayhi_message_history holds one
 * row per message, keyed by pkgID and grouped by the uFrom/uTo pair, while sayhi_message_list
 * holds one summary row per conversation for the recent-chat list. Callers normally reach one DAO
 * through getInstance, and the data methods other than saveGChatList are synchronized on it and
 * call openDatabase on the helper before each query. Successful inserts and updates of list rows
 * by saveSayhiListMessage, updateSayhiListMessage and updateChatGroupLatestList send a
 * CHAT_UPDATELIST_BROADCAST_ACTION broadcast so listeners can reload. Whether a conversation is a
 * group is decided by XmppUtils.isMultiGroup on the recipient id, and saveGChatList shows the
 * expected order: check hasRecorded, then insert a list row or update the existing one.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.data.ChatMessageText;
import com.cn.tc.client.eetopin.data.MessageManagerListItem;
import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.utils.XmppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SQLChatMessageDao {
	/**
	 * Shared instance created lazily by getInstance; once set it keeps the Context of its first
	 * caller, and contexts passed on later calls are ignored.
	 */
	private static SQLChatMessageDao mChatDao;
	private static String TAG = "SQLChatMessageDao";
	/**
	 * Database helper obtained once in the constructor; every data method calls its openDatabase
	 * before reading or writing.
	 */
	private EETOPINDataBaseHelper bHelp = null;
	/**
	 * Used to send the list-refresh broadcasts and to load the join-group hint strings in
	 * saveGChatList.
	 */
	private Context context;
	
	public SQLChatMessageDao(Context _context) {
		bHelp= EETOPINDataBaseHelper.getInstance(_context);
		this.context = _context;
	}
	
	public static SQLChatMessageDao getInstance(Context _context){
		if(mChatDao == null){
			mChatDao = new SQLChatMessageDao(_context);
		}
		return mChatDao;
	}
	//###########################sayhi_message_history###########################
	/**
	 * @功能描述:插入群通知信息
	 */
	public synchronized ChatMessageText insertSysMessageHistory(String from, String to, String text) {
		// Delegates with an empty string as pkgID; the row is still inserted, since
		// insertMessageHistory does not check the key.
		return insertSysMessageHistory("", from, to, text);
	}
	/**
	 * @功能描述:插入群通知信息
	 */
	public synchronized ChatMessageText insertSysMessageHistory(String pkg, String from, String to, String text) {
		ChatMessageText mText = new ChatMessageText();
		// The two timestamps come from separate clock reads and may differ slightly; state and
		// layout are fixed at 0, and group sender, chat type, nickname, enterprise id and logo
		// keep whatever a new ChatMessageText holds.
		mText.setSaveTime(System.currentTimeMillis());
		mText.setSendTime(System.currentTimeMillis());
		mText.setPkgID(pkg);
		mText.setState(0);
		mText.setLayoutID(0);
		mText.setFrom(from);
		mText.setTo(to);
		mText.setMessage(text);
		// The boolean result of the insert is dropped, so the caller gets the message object back
		// whether or not the row was written.
		insertMessageHistory(mText);
		return mText;
	}
	/**
	 * @功能描述:插入单条sayhi消息
	 */
	public synchronized boolean insertMessageHistory(ChatMessageText msg) {
		// Copies each message field into its column of sayhi_message_history, with the head image
		// URL going to logo and the state to sendState; insert returns -1 on failure, which
		// becomes false, and any row id means success.
		SQLiteDatabase db= bHelp.openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("pkgID",msg.getPkgID());
		cv.put("uFrom",msg.getFrom());
		cv.put("uTo",msg.getTo());
		cv.put("uGroupFrom",msg.getGroupFrom());
		cv.put("message",msg.getMessage());
		cv.put("layoutID",msg.getLayoutID());
		cv.put("sendTime",msg.getSendTime());
		cv.put("saveTime",msg.getSaveTime());

		cv.put("chattype",msg.getChatType());
		cv.put("nickName",msg.getNickName());
		cv.put("entId",msg.getEntid());
		cv.put("sendState",msg.getState());
		cv.put("logo",msg.getHead_image_url());
		long result = db.insert("sayhi_message_history", null, cv);
		if(result == -1){
			return false;
		}else {
			Log.d(TAG,"insertMessageHistory-----OK");
			return true;
		}
	}	
	/**
	 * @Description:根据状态，更新message
	 * @param:@param pkgID
	 * @param:@param body
	 * @param:@param sendstate
	 * @return:boolean
	 */
	public synchronized boolean updateMessageHistoryByMessage(String pkgID, String body , Integer sendstate){
		// A null pkgID is rejected before the database is opened; an empty body is treated like
		// null so an existing message is not blanked, and a null sendstate leaves the state column
		// untouched.
		if (pkgID == null) {
			return false;
		}
		SQLiteDatabase db= bHelp.openDatabase();
		ContentValues cv = new ContentValues();
		if(body != null && (!body.equals(""))){
			cv.put("message",body);
		}
		if(sendstate != null) {
			cv.put("sendState", sendstate);
		}
		// With nothing to change, for example body "" and sendstate null, the method reports
		// success without running an update.
		if (cv.size() == 0) {
			return true;
		}
        long result = db.update("sayhi_message_history", cv, "pkgID = ? ", new String[]{pkgID});
        // update returns the number of matched rows, so a pkgID with no row gives 0 and still
        // counts as success; only -1 is treated as failure.
        return result != -1;
	}	
	/**
	 * @Description:根据状态，更新message saveTime
	 * @param:@param pkgID
	 * @return:boolean
	 */
	public synchronized boolean updateMessageHistoryTime(String pkgID){
		// Stamps the current time into saveTime of every row with this pkgID; since the paged
		// getSayhiMessageHistory sorts by saveTime, this moves the message to the end of that
		// order.
		SQLiteDatabase db= bHelp.openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("saveTime", System.currentTimeMillis());
		long result = db.update("sayhi_message_history", cv, "pkgID = ? ", new String[]{pkgID});
		if(result == -1){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * @Description:更新聊天服务端对方名称
	 * @param:@param from
	 * @param:@param to
	 * @param:@param mer_global_id_server
	 * @return:boolean
	 */
	public synchronized boolean updateChatHistoryServiceGlobalid(String from, String to, String mer_global_id_server){
		// Rewrites the peer id of every message in the from/to conversation, so later history
		// queries must use mer_global_id_server as uTo; the list row is changed separately by
		// updateChatListServiceGlobalid.
		SQLiteDatabase db= bHelp.openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uTo", mer_global_id_server);
		long result = db.update("sayhi_message_history", cv, " uFrom = ? and uTo = ? ", new String[]{from, to});
		if(result == -1){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * @功能描述:插入多条sayhi消息
	 */
	public synchronized boolean insertMessageList(List<ChatMessageText> list) {
		SQLiteDatabase db= bHelp.openDatabase();
		// The inserts share one transaction; endTransaction in finally commits only if
		// setTransactionSuccessful was reached, and the method returns true once the loop ends
		// without an exception. insertMessageHistory reports a failed row through its return value
		// rather than an exception, so such a row does not roll back the batch.
		db.beginTransaction();
			try {
				ContentValues cv = new ContentValues();
				for(ChatMessageText msg : list){
					insertMessageHistory(msg);
				}
				db.setTransactionSuccessful();//交易标记成功
				return true;//需要提交交易
			}catch (Exception e) {
				e.printStackTrace();
				return false;//不需要事务提交
			}finally {
				db.endTransaction();
			}
	}	
	/**
	 * @Description:获取本地历史消息条数
	 * @param:@param owner
	 * @param:@param give
	 * @param:@return
	 * @return:int
	 */
	public synchronized int getChatHistoryCount (String owner, String give){
		SQLiteDatabase db= bHelp.openDatabase();
		int result = 0;
		// Counts by loading all matching rows into a cursor and reading getCount; a null cursor
		// yields 0.
		Cursor cursor = db.query("sayhi_message_history", null, "uFrom = ? and uTo = ? ", new String[]{owner, give}, null, null, null);
		if (cursor != null) {
			result = cursor.getCount();
			cursor.close();
		}
		return result;
	}
	/**
	 * @功能描述:分页查询sayhi消息历史
	 */
	public synchronized ArrayList<ChatMessageText> getSayhiMessageHistory(String owner, String give, int index, int count) {
		ArrayList<ChatMessageText> list = new ArrayList<ChatMessageText>();
		SQLiteDatabase db= bHelp.openDatabase();
		// The limit string is offset,count: index 20 and count 10 give "20,10", which skips the
		// first 20 rows in saveTime order and returns up to 10.
		Cursor cursor = db.query("sayhi_message_history", null, "uFrom = ? and uTo = ? ", new String[]{owner, give}, null, null, " saveTime asc", index+","+count);
		
		if (cursor != null) {
			// Maps each row back to a ChatMessageText, the reverse of insertMessageHistory, so a
			// column added there needs a matching line here and in the unpaged overload.
			if(cursor.getCount()>0){
				while (cursor.moveToNext()) {
					ChatMessageText msg = new ChatMessageText();
					msg.setPkgID(cursor.getString(cursor.getColumnIndex("pkgID")));
					msg.setFrom(cursor.getString(cursor.getColumnIndex("uFrom")));
					msg.setTo(cursor.getString(cursor.getColumnIndex("uTo")));
					msg.setGroupFrom(cursor.getString(cursor.getColumnIndex("uGroupFrom")));
					msg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
					msg.setLayoutID(cursor.getInt(cursor.getColumnIndex("layoutID")));
					msg.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
					msg.setEntid(cursor.getString(cursor.getColumnIndex("entId")));
					//sendTime ，save time设置
					msg.setHead_image_url(cursor.getString(cursor.getColumnIndex("logo")));
					msg.setSendTime(cursor.getLong(cursor.getColumnIndex("sendTime")));// 发送时间
					msg.setSaveTime(cursor.getLong(cursor.getColumnIndex("saveTime")));
					msg.setChatType(cursor.getInt(cursor.getColumnIndex("chattype")));
					msg.setState(cursor.getInt(cursor.getColumnIndex("sendState")));
					list.add( msg);
				}	
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * @功能描述:按发送时间排序查询sayhi消息
	 */
	public synchronized ArrayList<ChatMessageText> getSayhiMessageHistory(String owner, String give) {
		ArrayList<ChatMessageText> list = new ArrayList<ChatMessageText>();
		SQLiteDatabase db= bHelp.openDatabase();
		// Unlike the paged overload this returns the whole conversation and orders by sendTime
		// rather than saveTime, so the two can list the same rows in different orders.
		Cursor cursor = db.query("sayhi_message_history", null, "uFrom = ? and uTo = ? ", new String[]{owner, give}, null, null, " sendTime asc");
		
		if (cursor != null) {
			if(cursor.getCount()>0){
				while (cursor.moveToNext()) {
					ChatMessageText msg = new ChatMessageText();
					msg.setPkgID(cursor.getString(cursor.getColumnIndex("pkgID")));
					msg.setFrom(cursor.getString(cursor.getColumnIndex("uFrom")));
					msg.setTo(cursor.getString(cursor.getColumnIndex("uTo")));
					msg.setGroupFrom(cursor.getString(cursor.getColumnIndex("uGroupFrom")));
					msg.setMessage(cursor.getString(cursor.getColumnIndex("message")));
					msg.setLayoutID(cursor.getInt(cursor.getColumnIndex("layoutID")));
					msg.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
					msg.setEntid(cursor.getString(cursor.getColumnIndex("entId")));
					//sendTime ，save time设置
					msg.setHead_image_url(cursor.getString(cursor.getColumnIndex("logo")));
					msg.setSendTime(cursor.getLong(cursor.getColumnIndex("sendTime")));// 发送时间
					msg.setSaveTime(cursor.getLong(cursor.getColumnIndex("saveTime")));
					msg.setChatType(cursor.getInt(cursor.getColumnIndex("chattype")));
					msg.setState(cursor.getInt(cursor.getColumnIndex("sendState")));
					list.add(msg);
				}	
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * @功能描述: 删除sayhi消息(根据pkgid)
	 */
	public synchronized boolean deleteMessageByPkgid(String pkgid){
		SQLiteDatabase db= bHelp.openDatabase();
		try {
			// Deleting a pkgID with no rows is not an error and still returns true; false comes
			// only when delete throws.
			db.delete("sayhi_message_history", "pkgID = ? ", new String[]{pkgid});
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * @功能描述:删除sayhi消息(根据发送人和接收人)
	 */
	public synchronized boolean deleteMessageHistory(String owner, String give) {
		SQLiteDatabase db= bHelp.openDatabase();
		// The delete commits only after setTransactionSuccessful; only this conversation's history
		// rows are removed, and its list entry stays.
		db.beginTransaction();
		try {
			db.delete("sayhi_message_history", "uFrom = ? and uTo = ? ", new String[]{owner, give});
				db.setTransactionSuccessful();//交易标记成功
				return true;//需要提交交易
		}catch (Exception e) {
			e.printStackTrace();
			return false;//不需要事务提交
		}finally {
			db.endTransaction();
		}
	}
	/**
	 * @功能描述:删除所有历史消息数据
	 */
	public synchronized boolean deleteAllSayhiMessageHistory(){
		SQLiteDatabase db= bHelp.openDatabase();
		// delete with a null where clause removes every row and returns the count, so any
		// non-negative result, including 0 on an empty table, is success.
		int result = db.delete("sayhi_message_history", null, null);
		return result >= 0;
	}
	
	
	//###########################sayhi_message_list###########################
	/**
	 * @功能描述:保存sayhi 消息列表项
	 */
	public synchronized boolean saveSayhiListMessage(ChatMessageText msg) {
		// Passes -1 as vip state and the message's own target enterprise id.
		return saveSayhiListMessage(msg, -1, msg.getToEntid());
	}
	/**
	 * @功能描述:保存sayhi 消息列表项
	 */
	public synchronized boolean saveSayhiListMessage(ChatMessageText msg, int shop_vip_state, String to_ent_id) {
		String to = msg.getTo();
		// Group status comes from the recipient id; a group starts with the message's group name
		// as display name, any other chat with its nickname.
		boolean isGroup = XmppUtils.isMultiGroup(to);
		String from_simple = XmppUtils.getUsername(msg.getFrom());
		String atlist = msg.getAtlist_globalid();
		String logo = msg.getHead_image_url();
		String nickname;
		if(isGroup){
			nickname = msg.getGroupname();
		}else{
			nickname = msg.getNickName();
		}
		//获取group信息
		if(isGroup){
			JYGroupInfo room = EETOPINApplication.getInstance().getGroupByGid(msg.getTo());
			// Cached group info from the application overrides logo and name, except when the
			// message's grouptype is 4, where the values carried by the message are kept.
			if (room != null && msg.getGrouptype() != 4) {
				logo = room.getavatar_head();
				nickname = room.getg_nick();
			}
		}
		SQLiteDatabase db= bHelp.openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uFrom",msg.getFrom());	
		cv.put("uTo",msg.getTo());		
		cv.put("message",msg.getMessage());
		cv.put("sendTime",msg.getSendTime());
		cv.put("saveTime",msg.getSaveTime());
		cv.put("nickName", nickname);
		cv.put("logo", logo);
		cv.put("entid", to_ent_id);
		// The at-list must not be null here. It joins the mentioned ids with commas, so the flag is
		// set when the owner's id is one of them. When it is not, atflag is left out of the insert.
		if(Arrays.asList(atlist.split(",")).contains(from_simple)){
			// For atlist "u1,u2,u3" and a sender username u2 the split list contains u2 and the
			// row gets atflag 1; matching is exact, so a space after a comma prevents a match.
			cv.put("atflag", 1);
		}
		cv.put("grouptype", msg.getGrouptype());
		cv.put("vipstate", shop_vip_state);
		// Inserts a new row without checking for an existing one for the same uFrom/uTo pair;
		// saveGChatList checks hasRecorded first and takes the update path otherwise.
		long result = db.insert("sayhi_message_list", null, cv);
		if(result == -1){
			return false;
		}else {
			// Sent only after a successful insert, telling listeners of this action to refresh the
			// recent-chat list.
			Intent broadCastIntent = new Intent("CHAT_UPDATELIST_BROADCAST_ACTION");
			context.sendBroadcast(broadCastIntent);
			Log.d(TAG,"saveSayhiListMessage-----OK");
			return true;
		}
	}	
	/**
	 * @功能描述:记载sayhi 消息列表项
	 */
	public synchronized MessageManagerListItem getChatListMessage(String uFrom, String uTo) {
		SQLiteDatabase db= bHelp.openDatabase();
		MessageManagerListItem msgItem = null;
		String where = "uFrom = ? and uTo = ? ";
		// Returns the first matching row as a list item, or null when none matches; atflag is true
		// only when the stored value is 1.
		Cursor cursor = db.query("sayhi_message_list", null, where, new String[]{uFrom, uTo}, null, null, null);		
		if (cursor != null) {
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				msgItem = new MessageManagerListItem();
				msgItem.setFromName(cursor.getString(cursor.getColumnIndex("uFrom")));
				msgItem.setToName(cursor.getString(cursor.getColumnIndex("uTo")));
				msgItem.setShowName(cursor.getString(cursor.getColumnIndex("nickName")));
				msgItem.setHead_portrait_url(cursor.getString(cursor.getColumnIndex("logo")));
				msgItem.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
				msgItem.setTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
				msgItem.setToEndid(cursor.getString(cursor.getColumnIndex("entid")));
				msgItem.setAtflag(cursor.getInt(cursor.getColumnIndex("atflag")) == 1);
				msgItem.setGroupType(cursor.getInt(cursor.getColumnIndex("grouptype")));
				msgItem.setVipState(cursor.getInt(cursor.getColumnIndex("vipstate")));
			}
		}
		if (cursor != null)
			cursor.close();
		return msgItem;
	}	
	/**
	 * @Description:获取sayhi 消息列表项
	 * @param:@param uFrom
	 * @param:@return
	 * @return:MessageManagerListItem
	 */
	public synchronized MessageManagerListItem getChatListMessage(String uFrom, String entid, String grouptype) {
		MessageManagerListItem msgItem = null;
		// Empty or null uFrom or entid returns null before any query; grouptype is bound as a
		// string and compared with the grouptype column.
		if(TextUtils.isEmpty(uFrom) || TextUtils.isEmpty(entid)){
			return msgItem;
		}
		SQLiteDatabase db= bHelp.openDatabase();
		String where = "uFrom = ? and entid = ? and grouptype = ? ";
		Cursor cursor = db.query("sayhi_message_list", null, where, new String[]{uFrom, entid, grouptype}, null, null, null);
		if (cursor != null) {
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				msgItem = new MessageManagerListItem();
				msgItem.setFromName(cursor.getString(cursor.getColumnIndex("uFrom")));
				msgItem.setToName(cursor.getString(cursor.getColumnIndex("uTo")));
				msgItem.setShowName(cursor.getString(cursor.getColumnIndex("nickName")));
				msgItem.setHead_portrait_url(cursor.getString(cursor.getColumnIndex("logo")));
				msgItem.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
				msgItem.setTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
				msgItem.setToEndid(cursor.getString(cursor.getColumnIndex("entid")));
				msgItem.setAtflag(cursor.getInt(cursor.getColumnIndex("atflag")) == 1);
				msgItem.setGroupType(cursor.getInt(cursor.getColumnIndex("grouptype")));
				msgItem.setVipState(cursor.getInt(cursor.getColumnIndex("vipstate")));
			}
		}
		if (cursor != null){
			cursor.close();
		}
		return msgItem;
	}	
	/**
	 * 根据pkgid查询是否历史聊天记录中已存在此条记录
	 * @param pkgid
	 * @return
	 */
	public synchronized boolean hasRecordedById(String pkgid){
		// A null pkgID returns false at once; otherwise the history table is checked for any row
		// with that key.
		if (pkgid == null) {
			return false;
		}
		boolean isRecorded = false;
		SQLiteDatabase db= bHelp.openDatabase();
		Cursor cursor = db.query("sayhi_message_history", null, "pkgID = ? ", new String[]{pkgid}, null, null, null);
		if (cursor != null) {
			isRecorded = cursor.getCount() > 0;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isRecorded;
	}
	/**
	 * 查询是否聊天原先记录
	 * @param from
	 * @param to
	 * @return
	 */
	public synchronized boolean hasRecorded(String from, String to) {
		SQLiteDatabase db= bHelp.openDatabase();
		boolean isRecorded = false;
		// Checks the list table, not the history, for a summary row of the from/to pair;
		// saveGChatList relies on this to choose between insert and update.
		Cursor cursor = db.query("sayhi_message_list", null, " uFrom = ? and uTo = ? ", new String[]{from,to}, null, null, null);
		if (cursor != null) {
			isRecorded = cursor.getCount() > 0;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isRecorded;
	}
	/**
	 * 更新聊天列表指定列
	 * @param uFrom
	 * @param uTo
	 * @param nickname
	 * @param avatar_path
	 * @param vipstate
	 * @param grouptype
	 * @param to_ent_id
	 * @param atflag
	 * @return
	 */
	public synchronized boolean updateChatListColumnValue(String uFrom, String uTo, String nickname, String avatar_path, int vipstate, int grouptype, String to_ent_id, Boolean atflag){
		// Each argument is optional: empty strings, negative ints and a null atflag leave their
		// column unchanged, so callers pass -1 or null for fields they do not want to touch.
		boolean isUpdateSuccess = false;
		SQLiteDatabase db= bHelp.openDatabase();
		ContentValues cv = new ContentValues();
		if(!TextUtils.isEmpty(nickname)){
			cv.put("nickName", nickname);
		}
		if(!TextUtils.isEmpty(avatar_path)){
			cv.put("logo", avatar_path);
		}
		if(vipstate >= 0){
			cv.put("vipstate", vipstate);
		}
		if(grouptype >= 0){
			cv.put("grouptype", grouptype);
		}
		if(!TextUtils.isEmpty(to_ent_id)){
			cv.put("entid", to_ent_id);
		}
		if(atflag != null){
			cv.put("atflag", atflag);
		}
		// If every argument was skipped, the method returns true without touching the database.
		if (cv.size() == 0) {
			return true;
		}
		long result = db.update("sayhi_message_list", cv, " uFrom = ? and uTo = ? ", new String[]{uFrom, uTo});
		if (result != -1) {
			isUpdateSuccess = true;
		}
		return isUpdateSuccess;
	}
	/**
	 * @Description:更新聊天服务端对方名称
	 * @param:@param from
	 * @param:@param ent_id
	 * @param:@param mer_global_id_server
	 * @param:@param grouptype
	 * @return:boolean
	 */
	public synchronized boolean updateChatListServiceGlobalid(String from, String ent_id, String mer_global_id_server, String grouptype){
		boolean isUpdateSuccess = false;
		// An empty server id or enterprise id returns false without an update; the list row is
		// found by owner, enterprise id and group type and its uTo replaced, so later
		// getChatListMessage(uFrom, uTo) calls need the new id.
		if(TextUtils.isEmpty(mer_global_id_server) || TextUtils.isEmpty(ent_id)){
			return isUpdateSuccess;
		}
		SQLiteDatabase db= bHelp.openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("uTo", mer_global_id_server);
		long result = db.update("sayhi_message_list", cv, " uFrom = ? and entid = ? and grouptype = ? ", new String[]{from, ent_id, grouptype});
		if (result != -1) {
			isUpdateSuccess = true;
		}
		return isUpdateSuccess;
	}
	
	/**
	 * @功能描述:保存sayhi 消息列表项
	 */
	public synchronized boolean updateSayhiListMessage(ChatMessageText msg) {
		boolean isUpdateSuccess = false;
		SQLiteDatabase db= bHelp.openDatabase();
		ContentValues cv = new ContentValues();
		// Logo is refreshed only for one-to-one chats with a non-empty URL; group rows keep the
		// avatar set by saveSayhiListMessage or updateChatGroupLatestList.
		if(!TextUtils.isEmpty(msg.getHead_image_url()) && !XmppUtils.isMultiGroup(msg.getTo())){
			cv.put("logo", msg.getHead_image_url());
		}
		if(XmppUtils.isMultiGroup(msg.getTo())){
			String from_simple = XmppUtils.getUsername(msg.getFrom());
			String atlist = msg.getAtlist_globalid();
			// For group messages the mention flag is set to 1 when the sender username is in the
			// comma-separated at-list, as in saveSayhiListMessage; it is never cleared here, so it
			// stays until updateChatListColumnValue sets it false.
			if(Arrays.asList(atlist.split(",")).contains(from_simple)){
				cv.put("atflag", 1);
			}
		}
		// Message text and both times are always overwritten with those of the latest message.
		cv.put("message",msg.getMessage());
		cv.put("saveTime",msg.getSaveTime());cv.put("sendTime",msg.getSendTime());
		long result = db.update("sayhi_message_list", cv, " uFrom = ? and uTo = ? ", new String[]{msg.getFrom(), msg.getTo()});
		// A pair with no list row gives a result of 0, which counts as success and still sends the
		// refresh broadcast.
		if (result != -1) {
			Intent broadCastIntent = new Intent("CHAT_UPDATELIST_BROADCAST_ACTION");
			context.sendBroadcast(broadCastIntent);
			isUpdateSuccess =  true;
		}
		return isUpdateSuccess;
	}
	
	/**
	 * 删除sayhi 消息列表指定项
	 * @param from
	 * @param to
	 * @return
	 */
	public synchronized boolean deleteSayhiListMessage(String from, String to) {
		SQLiteDatabase db= bHelp.openDatabase();
		// Removes only the summary row; the conversation's history is kept, while delChatInList
		// removes both.
		db.beginTransaction();
		try {
			db.delete("sayhi_message_list", "uFrom = ? and uTo = ? ", new String[]{from, to});
			db.setTransactionSuccessful();//交易标记成功
			return true;//需要提交交易
		}catch (Exception e) {
			e.printStackTrace();
			return false;//不需要事务提交
		}finally {
			db.endTransaction();
		}
	}
	
	/**
	 * @Description:更新指定群，最近聊天列表头像
	 * @param:@param roomjids
	 * @param:@param avatar_path
	 * @return:boolean
	 */
	public synchronized boolean updateChatGroupLatestList(String[] roomjids, String avatar_path){
		SQLiteDatabase db= bHelp.openDatabase();
		String where = "uTo= ? ";
		// Builds one placeholder per jid: three jids give "uTo= ? or uTo= ? or uTo= ? ", bound in
		// order to the array; the array must hold at least one jid, because the clause always
		// starts with one placeholder.
		for(int i=1; i<roomjids.length; i++){
			where = where+"or uTo= ? ";
		}
		ContentValues cv = new ContentValues();
		// An empty avatar path leaves nothing to set, so the method returns true without updating
		// or broadcasting.
		if(!TextUtils.isEmpty(avatar_path)){
			cv.put("logo", avatar_path);
		}
		if (cv.size() == 0) {
			return true;
		}
		long result = db.update("sayhi_message_list", cv, where, roomjids);
		if (result == -1) {
			return false;
		}else{
			Intent broadCastIntent = new Intent("CHAT_UPDATELIST_BROADCAST_ACTION");
			context.sendBroadcast(broadCastIntent);
			return true;
		}
	}
	/**
	 * @Description:获取指定群的最近聊天列表信息
	 * @param:@param roomjids
	 * @param:@return
	 * @return:ArrayList<MessageManagerListItem>
	 */
	public synchronized ArrayList<MessageManagerListItem> getChatGroupLatestList(String[] roomjids) {
		ArrayList<MessageManagerListItem> chatMessageList = new ArrayList<MessageManagerListItem>();		
		SQLiteDatabase db= bHelp.openDatabase();	
		String where = "uTo= ? ";
		// Same clause as updateChatGroupLatestList; results are sorted newest saveTime first.
		for(int i=1; i<roomjids.length; i++){
			where = where+"or uTo= ? ";
		}
		Cursor cursor = db.query("sayhi_message_list", null, where, roomjids, null, null, " saveTime desc");		
		if (cursor != null) {
			if(cursor.getCount()>0){
				while (cursor.moveToNext()) {
					MessageManagerListItem msgItem = new MessageManagerListItem();
					msgItem.setFromName(cursor.getString(cursor.getColumnIndex("uFrom")));
					msgItem.setToName(cursor.getString(cursor.getColumnIndex("uTo")));
					msgItem.setShowName(cursor.getString(cursor.getColumnIndex("nickName")));
					msgItem.setHead_portrait_url(cursor.getString(cursor.getColumnIndex("logo")));
					msgItem.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
					msgItem.setTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
					msgItem.setToEndid(cursor.getString(cursor.getColumnIndex("entid")));
					msgItem.setAtflag(cursor.getInt(cursor.getColumnIndex("atflag")) == 1);
					msgItem.setGroupType(cursor.getInt(cursor.getColumnIndex("grouptype")));
					msgItem.setVipState(cursor.getInt(cursor.getColumnIndex("vipstate")));
					chatMessageList.add(msgItem);
				}
			}
			cursor.close();
		}
		return chatMessageList;
	}
	
	/**
	 * @Description:获取最近聊天列表信息
	 * @param:@param from
	 * @param:@return
	 * @return:ArrayList<MessageManagerListItem>
	 */
	public synchronized ArrayList<MessageManagerListItem> getChatLatestList(String from) {
		ArrayList<MessageManagerListItem> chatMessageList = new ArrayList<MessageManagerListItem>();		
		SQLiteDatabase db= bHelp.openDatabase();	
		// Lists every conversation of the owner, newest sendTime first, while the group variant
		// sorts by saveTime.
		Cursor cursor = db.query("sayhi_message_list", null, "uFrom= ? ", new String[]{from}, null, null, " sendTime desc");		
		
		if (cursor != null) {
			if(cursor.getCount()>0){
				while (cursor.moveToNext()) {
					MessageManagerListItem msgItem = new MessageManagerListItem();
					msgItem.setFromName(cursor.getString(cursor.getColumnIndex("uFrom")));
					msgItem.setToName(cursor.getString(cursor.getColumnIndex("uTo")));
					msgItem.setShowName(cursor.getString(cursor.getColumnIndex("nickName")));
					msgItem.setHead_portrait_url(cursor.getString(cursor.getColumnIndex("logo")));
					msgItem.setMessageContent(cursor.getString(cursor.getColumnIndex("message")));
					msgItem.setTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
					msgItem.setToEndid(cursor.getString(cursor.getColumnIndex("entid")));
					msgItem.setAtflag(cursor.getInt(cursor.getColumnIndex("atflag")) == 1);
					msgItem.setGroupType(cursor.getInt(cursor.getColumnIndex("grouptype")));
					msgItem.setVipState(cursor.getInt(cursor.getColumnIndex("vipstate")));
					chatMessageList.add(msgItem);
				}
			}
			cursor.close();
		}
		return chatMessageList;
	}
	/**
	 * @功能描述:删除sayhi消息(根据发送人和接收人)
	 */
	public synchronized boolean delChatInList(String owner, String give) {
		SQLiteDatabase db= bHelp.openDatabase();
		// Both deletes share one transaction, so the history and list rows of the pair are removed
		// together or, on an exception, neither is.
		db.beginTransaction();
		try {
			db.delete("sayhi_message_history", "uFrom = ? and uTo = ? ", new String[]{owner, give});
			db.delete("sayhi_message_list", "uFrom = ? and uTo = ? ", new String[]{owner, give});
				db.setTransactionSuccessful();//交易标记成功
				return true;//需要提交交易
		}catch (Exception e) {
			e.printStackTrace();
			return false;//不需要事务提交
		}finally {
			db.endTransaction();
		}
	}	
	/**
	 * @功能描述:删除所有最近聊天
	 */
	public synchronized boolean deleteChatMessageList(){
		SQLiteDatabase db= bHelp.openDatabase();
		// Clears every list row while history rows stay; 0 deleted rows on an empty table still
		// counts as success.
		int result = db.delete("sayhi_message_list", null, null);
		return result >= 0;
	}
	/**
	 * @Description:群聊天列表项相关的本地存储信息(无记录则创建聊天列表项,否则更新)
	 * @param:@param myjid
	 * @param:@param roomjid
	 * @param:@param nickname
	 * @param:@param avatar_path
	 * @return:void
	 */
	public void saveGChatList(String myjid, String roomjid, String nickname, String avatar_path, String is_ent, int grouptype, String to_ent_id) {
	    String body = "";
		// is_ent selects the hint text: "0" and "1" load different join-group strings from
		// resources, "2" and any other value leave the body empty, and a null is_ent throws.
		if(is_ent.equals("0")){
			body = context.getString(R.string.chat_hint_joingroup_huati);
		}else if(is_ent.equals("1")){
			body = context.getString(R.string.chat_hint_joingroup_ent);
		}else if(is_ent.equals("2")){
			body = "";
		}
		ChatMessageText msgText = new ChatMessageText();
        msgText.setFrom(myjid);
        msgText.setTo(roomjid);
        msgText.setMessage(body);
        msgText.setSendTime(System.currentTimeMillis());
        msgText.setSaveTime(System.currentTimeMillis());
        msgText.setNickName(nickname);
        // The same name is set as nickname and group name, so saveSayhiListMessage finds a display
        // name whether or not the room id is recognized as a group.
        msgText.setGroupname(nickname);
        msgText.setHead_image_url(avatar_path);
        msgText.setGrouptype(grouptype);
        msgText.setToEntid(to_ent_id);
        // Creates the summary row only when the pair has none; otherwise updates name, avatar,
        // group type and enterprise id in place, passing -1 and null so vip state and mention flag
        // stay as stored.
        if(!hasRecorded(myjid, roomjid)){
        	saveSayhiListMessage(msgText);
        }else{
        	updateChatListColumnValue(myjid, roomjid, nickname, avatar_path, -1, grouptype, to_ent_id, null);
        }
	}
}
