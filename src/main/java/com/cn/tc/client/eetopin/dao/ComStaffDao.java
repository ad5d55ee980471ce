/*
 * Keeps a local copy of company contacts in the com_contacts table and answers directory lookups
 * from it. syncDB splits a list of changes by is_del into rows to replace and rows to delete.
 * getMaxUpdatetime reports the newest update_time stored. Lookups cover departments, staff by
 * department, user id, global id, phone number and search text. getAttList reads rows with type 1,
 * updateType writes type values, and setDefaultType resets them to 0. Most database methods are
 * synchronized on the shared instance, and syncDB relies on the synchronized bulkInsert and
 * bulkDelete it calls.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.ComDepartment;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.utils.RegexpUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ComStaffDao {

	private EETOPINDataBaseHelper mHelper;
	public static ComStaffDao comStaffDao = null;

	private static final String TAG = "ComStaffDao--->";

	/**
	 * Created on the first call. Later calls return the same instance whatever context is passed.
	 */
	public static ComStaffDao getInstance(Context context) {
		if (comStaffDao == null) {
			comStaffDao = new ComStaffDao(context);
		}
		return comStaffDao;
	}

	public ComStaffDao(Context context) {
		super();
		this.mHelper = EETOPINDataBaseHelper.getInstance(context);
	}

	public void insert() {

	}

	public synchronized void bulkInsert(List<ComStaff> list) {

		// An empty list returns before opening the database. Only emptiness is checked, so the
		// list must not be null.
		if (list.size() == 0) {
			return;
		}

		SQLiteDatabase db = mHelper.openDatabase();
		try {
			db.beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				// Rows with is_del other than 0 are skipped, so a deletion marker is never written
				// as a contact.
				if (list.get(i).getIs_del() == 0) {
					db.replace("com_contacts", null, getContentValues(list.get(i)));
					
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If a row failed, the transaction was not marked successful, so endTransaction
			// discards every replace in this batch.
			db.endTransaction();
		}
	}

	public synchronized void bulkDelete(List<ComStaff> list) {
		SQLiteDatabase db = mHelper.openDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				ComStaff companyStaff=list.get(i);
				// user_id is concatenated into the selection, giving for example "user_id=42". All
				// deletions share one transaction.
				db.delete("com_contacts", "user_id=" + companyStaff.getUser_id(), null);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		}

		// When an exception was caught, the transaction is unmarked and this rolls back every
		// deletion made so far.
		db.endTransaction();
	}

	public synchronized boolean isExistData() {
		boolean isExist = false;
		SQLiteDatabase db = mHelper.openDatabase();
		Cursor cursor = db.query("com_contacts", null,null, null, null, null, null);
		if(null != cursor && cursor.getCount() > 0) isExist = true; 
		if (cursor != null) cursor.close() ;
		return isExist;
	}

	/**
	 * 部门列表
	 * 
	 * @param ent_id
	 * @return
	 */
	public synchronized List<ComDepartment> getDeptList(String ent_id) {
		List<ComDepartment> list = new ArrayList<ComDepartment>();
		SQLiteDatabase db = mHelper.openDatabase();
		// DISTINCT applies to all three columns, so a department id appears once for each distinct
		// name and order pair it carries.
		String sql = "select distinct department_id , department_name, dept_order from com_contacts where ent_id = ? order by department_id asc";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(ent_id) });
		if (null != cursor) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					list.add(new ComDepartment(cursor));
					// A second ComDepartment is built from the same row only for logging. The list
					// holds the first one.
					Utils.log("ComStaffDao--->获取部门类别", new ComDepartment(cursor).toString());
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return list;

	}

	/**
	 * 按部门分组查询
	 * 
	 * @param id
	 * @return
	 */
	public synchronized List<ComStaff> getChildInfoFromGroup(int id, String ent_id) {

		List<ComStaff> list = new ArrayList<ComStaff>();
		SQLiteDatabase db = mHelper.openDatabase();
		Cursor cur = db.query("com_contacts", null, "department_id=? and ent_id=?",
				new String[] { String.valueOf(id), String.valueOf(ent_id) }, null, null, null);
		if (null != cur) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					list.add(new ComStaff(cur));
					Utils.log("ComStaffDao--->按部门获取员工列表", new ComStaff(cur).toString());
					cur.moveToNext();
				}
			}
			cur.close();
		}
		return list;
	}

	/**
	 * 个人单一查询
	 * 
	 * @param user_id
	 * @return
	 */
	public synchronized ComStaff getComStaffById(int user_id) {

		SQLiteDatabase db = mHelper.openDatabase();
		ComStaff comStaff = null;
		// Returns null when no row has this user_id. With several matches, the first row wins.
		Cursor cur = db.query("com_contacts", null, "user_id=" + user_id, null, null, null, null);
		if (null != cur) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				comStaff = new ComStaff(cur);
			}
			cur.close();
		}

		return comStaff;

	}

	/**
	 * 个人单一查询
	 * 
	 * @param global_user_id
	 * @return
	 */
	public synchronized ComStaff getComStaffByGlobalId(String global_user_id) {
		SQLiteDatabase db = mHelper.openDatabase();
		ComStaff comStaff = null;
		Cursor cur = db.query("com_contacts", null, "global_user_id = ?", new String[] { String.valueOf(global_user_id) }, null, null, null);
		if (null != cur) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				comStaff = new ComStaff(cur);
			}
			cur.close();
		}

		return comStaff;

	}

	/**
	 * 搜索
	 * 
	 * @param constraint
	 * @return
	 */
	public synchronized ArrayList<ComStaff> getSortResult(String constraint) {
		ArrayList<ComStaff> list = new ArrayList<ComStaff>();
		SQLiteDatabase db = mHelper.openDatabase();
		// The selection is rebuilt by getSearchSelection, which may run probe queries of its own
		// before this one. Results are sorted by first_letter.
		Cursor cur = db.query("com_contacts", null, getSearchSelection(constraint),
				null, null, null, "first_letter asc");

		if (null != cur) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					list.add(new ComStaff(cur));
					cur.moveToNext();
				}
			}
			cur.close();
		}
		return list;

	}

	/**
	 * 查询条件
	 * 
	 * @param constraint
	 * @return
	 */
	public synchronized String getSearchSelection(String constraint) {
		SQLiteDatabase db = mHelper.openDatabase();
		String selection = "";
		// The clause depends on what kind of text the search is. For letters, a single character
		// matches first_letter. A longer string first tries short_spell as a substring and falls
		// back to spell when that finds no row. Each probe query runs only to test its count, and
		// the caller then runs the chosen clause again.
		if (RegexpUtils.isCharacter(constraint)) {

			if (constraint.length() == 1) {
				// Example: "z" gives first_letter like 'z', with no wildcard, so only rows whose
				// first_letter is that letter match.
				selection = "first_letter like " + DatabaseUtils.sqlEscapeString(constraint);
			} else {
				selection = "short_spell like " + DatabaseUtils.sqlEscapeString("%" + constraint + "%");
				Cursor cur = db.query("com_contacts", null,selection, null, null, null, null);
				if (cur.getCount() == 0) {
					// Example: for "zs", short_spell like '%zs%' is tried. If it matches nothing,
					// the clause becomes spell like '%zs%'.
					selection = "spell like " + DatabaseUtils.sqlEscapeString("%" + constraint + "%");
				}
				cur.close() ;
			}

		} else if (RegexpUtils.isNumber(constraint)) {

			// Example: "138" first tries name like '%138%'. If no contact's name contains it, the
			// clause switches to mobile like '%138%'.
			selection = "name like " + DatabaseUtils.sqlEscapeString("%" + constraint + "%");
			Cursor cur = db.query("com_contacts", null,selection, null, null, null, null);
			if (cur.getCount() == 0) {
				selection = "mobile like " + DatabaseUtils.sqlEscapeString("%" + constraint + "%");
			}
			cur.close() ;
		} else if (RegexpUtils.isHanZi(constraint)) {

			selection = "name like " + DatabaseUtils.sqlEscapeString("%" + constraint + "%");

		} else {
			// drop single quotes so the text can be embedded in the LIKE clause
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < constraint.length(); i++) {
				char c = constraint.charAt(i);
				String d = String.valueOf(c);
				if (!d.equals("'")) {
					sb.append(constraint.toString().substring(i, i + 1));
				}
			}
			// Example: text reaching this branch such as O'Neil becomes name like '%ONeil%'.
			selection = "name like '%" + sb.toString() + "%'";
		}
		return selection;
	}

	/**
	 * 描述：获取数据库中最大的时间
	 * 
	 * @return long
	 */
	public synchronized long getMaxUpdatetime() {
		SQLiteDatabase db = mHelper.openDatabase();
		long max_updatetime = 0;
		// Sorting the whole table by update_time descending and reading the first row yields the
		// maximum. An empty table leaves 0.
		Cursor cur = db.query("com_contacts", new String[] { "update_time" },null, null, null, null, "update_time desc");
		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				max_updatetime = cur.getLong(cur.getColumnIndex("update_time"));
			}
			cur.close();
		}
		Utils.log(TAG, "最大的时间" + max_updatetime);
		return max_updatetime;
	}

	public synchronized void clear() {
		SQLiteDatabase db = mHelper.openDatabase();
		db.delete("com_contacts", null, null);
	}

	/**
	 * 同步员工(删除+新增+变更)
	 * 
	 * @param list
	 */
	public void syncDB(List<ComStaff> list) {

		Utils.log(TAG + "同步数据size", String.valueOf(list.size()));

		if (list.size() == 0) {
			return;
		}
		List<ComStaff> deltelist = new ArrayList<ComStaff>();
		List<ComStaff> insertlist = new ArrayList<ComStaff>();
		for (int i = 0; i < list.size(); i++) {
			ComStaff comStaff = list.get(i);
			Utils.log(TAG, comStaff.toString());
			// Only is_del values 0 and 1 are handled. Any other value drops the row from both
			// lists.
			switch (comStaff.getIs_del()) {
			case 0:// 添加
				insertlist.add(comStaff);
				break;
			case 1:// 删除
				deltelist.add(comStaff);
				break;
			}
		}
		// Inserts and deletes run in separate transactions, so a failure while deleting leaves the
		// inserts already committed.
		bulkInsert(insertlist);
		bulkDelete(deltelist) ;
	}

	public synchronized String getName(String phone) {
		SQLiteDatabase db = mHelper.openDatabase();
		// An empty string is returned when no contact has this mobile number. With several
		// matches, the first row wins.
		String name = "";
		Cursor cur = db.query("com_contacts", new String[] { "name" },
				"mobile = ?", new String[] { String.valueOf(phone) }, null, null, null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				name = cur.getString(cur.getColumnIndex("name"));

			}
			cur.close();
		}

		return name;
	}

	public synchronized void updateType(List<ComStaff> list) {

		if (list.size() == 0) {
			return;
		}

		SQLiteDatabase db = mHelper.openDatabase();
		try {
			// No catch here: an exception skips setTransactionSuccessful, so the finally block
			// rolls back and the exception reaches the caller.
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ContentValues cv = new ContentValues();
				cv.put("type", list.get(i).getType());
				Utils.log(TAG, "设置我关注的人为1" + list.get(i).getType());
				db.update("com_contacts", cv, "user_id=?",new String[] { String.valueOf(list.get(i).getUser_id()) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	public synchronized List<ComStaff> getAttList() {
		SQLiteDatabase db = mHelper.openDatabase();
		List<ComStaff> list = new ArrayList<ComStaff>();
		Cursor cur = db.query("com_contacts", null, "type = 1", null, null, null, null);
		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					list.add(new ComStaff(cur));
					cur.moveToNext();
				}
			}
			cur.close();
		}

		return list;
	}

	/**
	 * 设置默认
	 */
	public synchronized void setDefaultType() {

		// getAttList is synchronized on the same instance. Java monitors are reentrant, so this
		// nested call does not block.
		List<ComStaff> list = getAttList();
		
		if (list.size() == 0) {
			return;
		}

		SQLiteDatabase db = mHelper.openDatabase();
		try {
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ContentValues cv = new ContentValues();
				// Every followed contact is reset to type 0 by user_id in one transaction, so
				// either all are reset or none are.
				cv.put("type", 0);
				Utils.log(TAG + "设置默认", "list.get(i).getType()=" + list.get(i).getType());
				db.update("com_contacts", cv, "user_id=?",
						new String[] { String.valueOf(list.get(i).getUser_id()) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	public ContentValues getContentValues(ComStaff comStaff) {
		ContentValues cv = new ContentValues();
		cv.put("global_user_id", comStaff.getGlobalUser_id());
		cv.put("user_id", comStaff.getUser_id());
		cv.put("area_code", comStaff.getArea_code());
		cv.put("avatar", comStaff.getAvtar_path());
		cv.put("birthday", comStaff.getBirthday());
		cv.put("department_id", comStaff.getDept_id());
		cv.put("ent_id", comStaff.getEnt_id());
		// TextUtils.isEmpty is true for null as well as "", and both store the placeholder
		// department name.
		if (!TextUtils.isEmpty(comStaff.getDept_name())) {
			cv.put("department_name", comStaff.getDept_name());
		} else {
			cv.put("department_name", "未分组");
		}
		cv.put("update_time", comStaff.getUpdatetime());
		cv.put("name", comStaff.getUsername());
		cv.put("introduce", comStaff.getIntroduce());
		cv.put("identity", comStaff.getIdentity());
		cv.put("mobile", comStaff.getMobile());
		cv.put("hometel", comStaff.getHome_tel());
		cv.put("postname", comStaff.getPost_name());
		cv.put("qq", comStaff.getQq());
		cv.put("gender", comStaff.getSex());
		cv.put("first_letter", comStaff.getFirstletter());
		cv.put("email", comStaff.getEmail());
		cv.put("introduce", comStaff.getIntroduce());
		cv.put("area_code", comStaff.getArea_code());
		cv.put("short_spell", comStaff.getShortpinyin());
		cv.put("spell", comStaff.getSpell());
		cv.put("type", comStaff.getType());
		cv.put("dept_order", comStaff.getDept_order());
		cv.put("is_lock", comStaff.getIs_lock());
		cv.put("is_del", comStaff.getIs_del());
		return cv;
	}

	public synchronized void updateComInfo(UserInfo info) {
		if (info!=null) {
			Utils.log(TAG, info.toString());
			SQLiteDatabase db = mHelper.openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("email", info.getMail());
			cv.put("mobile", info.getMobile_phone());
			cv.put("hometel", info.getTel());
			cv.put("avatar", info.getAvatar_path());
			cv.put("qq", info.getQq());
			// Only these five contact columns change for the matching user_id. A null info writes
			// nothing.
			db.update("com_contacts", cv, "user_id= ? ", new String[]{info.getUser_id()});
		}
		
	}
	
	public synchronized void updateComAvater(UserInfo info) {
		if (info != null) {
			Utils.log(TAG, info.toString());
			SQLiteDatabase db = mHelper.openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("avatar", info.getAvatar_path());
			// Only the avatar column changes, matched by user_id.
			db.update("com_contacts", cv, "user_id= ? ", new String[]{info.getUser_id()});

		}
	}
}
