/*
 * Manages the single SQLite database eetopin.db. A synchronized lazy singleton hands out one
 * helper. openDatabase caches a writable handle, and closeDatabase closes it and clears the cache
 * so the next open reopens it. onCreate builds nine tables: seven from the metadata CREATE strings
 * and two chat tables written inline. onUpgrade drops a set of tables chosen by the version gap,
 * then runs onCreate again. Every drop helper uses DROP TABLE IF EXISTS, so dropping a table that
 * is already absent does nothing.
 */
package com.cn.tc.client.eetopin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EETOPINDataBaseHelper extends SQLiteOpenHelper{
	
	/**
	 * onUpgrade tests against the literal 33, so raising this value also means revisiting that
	 * branch. SQLiteOpenHelper calls onUpgrade when the stored version is lower than this value.
	 */
	public static final int DATABASE_VERSION = 33;
	public static final String DATABASE_NAME = "eetopin.db";
	
	private static EETOPINDataBaseHelper mHelper = null;
	private Context mContext = null;
	
	private EETOPINDataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}
	
	private SQLiteDatabase db;
    /**
     * Only the Context from the first call is kept. Later calls return the same helper whatever
     * context they pass.
     */
    public synchronized static EETOPINDataBaseHelper getInstance(Context ctx) {
        if (mHelper == null) {
            mHelper = new EETOPINDataBaseHelper(ctx);
        }
        return mHelper;
    }
    /**
     * Reuses the cached handle while it is open. Otherwise it asks the singleton for a writable
     * database, and the first open runs onCreate or onUpgrade. It goes through mHelper, so
     * getInstance must run before it.
     */
    public SQLiteDatabase openDatabase() {
        if (db == null ||!db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
        return db;
    }
    /**
     * If any thread holds the database lock, it calls endTransaction first. It then closes the
     * handle and the helper and nulls db, so the next openDatabase reopens the file. When db is
     * null or already closed, it does nothing.
     */
    public void closeDatabase() {
        if (db != null && db.isOpen()) {
            if (db.isDbLockedByCurrentThread()||db.isDbLockedByOtherThreads()) {
                db.endTransaction();
            }
            db.close();
            mHelper.close();
            db = null;
        }
    }    
	
	/**
	 * Fixes the file name and version, and passes a null factory so the default cursor is used.
	 */
	private EETOPINDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		
		//手机动态
		db.execSQL(TrendTableMetaData.CREATE_TABLE_SQL);
		//消息表
		db.execSQL(MessageMetaData.CREATE_TABLE_SQL);
		//联系人
		db.execSQL(ComContactsTableMetaData.CREATE_TABLE_SQL);
		//聊天记录
		db.execSQL("CREATE TABLE IF NOT EXISTS sayhi_message_history(pkgID TEXT,uFrom TEXT,uTo TEXT,uGroupFrom TEXT,layoutID INTEGER,message TEXT,logo TEXT,nickName TEXT,entId TEXT,sendState INTEGER,sendTime INTEGER,saveTime INTEGER,chattype INTEGER);");
		//聊天会话记录
		db.execSQL("CREATE TABLE IF NOT EXISTS sayhi_message_list(uFrom TEXT,uTo TEXT,message TEXT,logo TEXT,entid TEXT,grouptype INTEGER,atflag INTEGER,vipstate INTEGER,nickName TEXT,sendTime INTEGER,saveTime INTEGER);");
		//话题表
		db.execSQL(TopicTableMetaData.CREATE_TABLE_SQL);
		
		//商户列表
		db.execSQL(MerchantTableMetaData.CREATE_TABLE_SQL);
		db.execSQL(CityInfoTableMetaData.CREATE_TABLE_SQL);
		//个人资料
		db.execSQL(UserInfoTableMetaData.CREATE_TABLE_SQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// From 30 to 33 (gap 3), this drops the normal tables, both chat tables and
		// com_contacts. From 31 or 32 to 33, it drops only merchant and com_contacts. onCreate
		// then recreates whatever is missing, since every CREATE uses IF NOT EXISTS.
		if(newVersion - oldVersion > 2){
			Log.d(TAG, "shc db onUpgrade oldVersion="+oldVersion+",newVersion="+newVersion);
			dropNormalTables(db);
			dropChatListTable(db);;  
			dropChatHistoryTable(db);
			dropComContactsTable(db);
		}else if(newVersion == 33){
			dropMerchantTable(db);
			dropComContactsTable(db);
		}
		
		// Tables that were not dropped keep their rows and old columns, because IF NOT EXISTS
		// skips them without altering them. For example, going from 32 to 33 leaves trend, topic
		// and userinfo untouched.
		onCreate(db);
	}
	
	/**
	 * Drops every table that onCreate makes except userinfo, and recreates nothing, so those
	 * tables stay absent until onCreate runs again.
	 */
	public void dropAllTables(SQLiteDatabase db){
		//普通表
		dropNormalTables(db);
		//聊天记录表
		dropChatHistoryTable(db);
		//聊天列表表
		dropChatListTable(db);
		dropComContactsTable(db);
	}
	
	
	/**
	 * Drops the group of tables removed on a jump of more than two versions: trend, messageinfo,
	 * topic, cityInfo and merchant.
	 */
	public void dropNormalTables(SQLiteDatabase db){
		//动态
		db.execSQL(TrendTableMetaData.DROP_TABLE_SQL);
		//消息
		db.execSQL(MessageMetaData.DROP_TABLE_SQL);
		//话题
		db.execSQL(TopicTableMetaData.DROP_TABLE_SQL);
	
		
		dropCityInfoTable(db);
		dropMerchantTable(db);
		
	}
		
		public void dropMerchantTable(SQLiteDatabase db){
			db.execSQL(MerchantTableMetaData.DROP_TABLE_SQL);
			
		}
	
		public void dropCityInfoTable(SQLiteDatabase db){
			db.execSQL(CityInfoTableMetaData.DROP_TABLE_SQL);
		}
	
	public void dropChatHistoryTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS sayhi_message_history");
	}
	public void dropChatListTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS sayhi_message_list");
	}
	public void dropComContactsTable(SQLiteDatabase db){
		db.execSQL(ComContactsTableMetaData.DROP_TABLE_SQL);
	}
	
	/**
	 * Only valid on a sayhi_message_list that has no atflag column yet. onCreate already declares
	 * atflag, so on a table it created, SQLite rejects this ALTER with an exception.
	 */
	public void alterChatTable(SQLiteDatabase db){
		db.execSQL("ALTER TABLE sayhi_message_list ADD COLUMN atflag INTEGER ;");
	}

	private static final String TAG = "EETOPINDataBaseHelper=========";
	
	/**
	 * Same precondition as alterChatTable: onCreate already declares entId in
	 * sayhi_message_history, so this succeeds only on a table created without it.
	 */
	public void alterChatHistoryTable(SQLiteDatabase db){
		db.execSQL("ALTER TABLE sayhi_message_history ADD COLUMN entId TEXT ;");
	}
	

	
	/**
	 * Drops four tables by literal name instead of through the metadata constants. onCreate
	 * recreates topic, cityInfo and merchant, but has no statement for email.
	 */
	private void doUpdateTmp(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS email");
		db.execSQL("DROP TABLE IF EXISTS topic");
		db.execSQL("DROP TABLE IF EXISTS cityInfo");
		db.execSQL("DROP TABLE IF EXISTS merchant");
		
		
	}


	
	
	
}
