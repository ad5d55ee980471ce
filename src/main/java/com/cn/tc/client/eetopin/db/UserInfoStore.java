package com.cn.tc.client.eetopin.db;

import android.content.ContentValues;
import android.content.Context;

import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.UserInfoDao;
import com.cn.tc.client.eetopin.entity.ComDepartment;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.UserInfo;

import java.util.List;

/**
 * The locally kept address book of the current company (com_contacts, through {@link ComStaffDao})
 * and the user's own profile (userinfo, through {@link UserInfoDao}).
 */
public class UserInfoStore {

	private static UserInfoStore instance = null;

	private final Context context;
	private final ComStaffDao staffDao;
	private final UserInfoDao userInfoDao;

	/**
	 * The first context passed in builds the shared instance; contexts passed later are ignored.
	 */
	public static synchronized UserInfoStore getInstance(Context context) {
		if (instance == null) {
			instance = new UserInfoStore(context);
		}
		return instance;
	}

	public UserInfoStore(Context context) {
		this.context = context;
		this.staffDao = ComStaffDao.getInstance(context);
		this.userInfoDao = UserInfoDao.getInstance(context);
	}

	/** Stores the user's profile (replacing the stored one) and the same details on the user's contact row. */
	public void saveUserInfo(UserInfo userInfo) {
		userInfoDao.insert(userInfo);
		staffDao.updateComInfo(userInfo);
	}

	/** Takes a new avatar of the user into the stored profile and contact row. */
	public void updateUserInfo(UserInfo userInfo) {
		ContentValues cv = new ContentValues();
		cv.put(UserInfoTableMetaData.AVTAR_PATH, userInfo.getAvatar_path());
		EETOPINDataBaseHelper.getInstance(context).openDatabase().update(UserInfoTableMetaData.TABLE_NAME, cv,
				UserInfoTableMetaData.USER_ID + " = ?", new String[] { userInfo.getUser_id() });
		staffDao.updateComAvater(userInfo);
	}

	/** The contact with this user id, or null. */
	public ComStaff findStaff(int userId) {
		return staffDao.getComStaffById(userId);
	}

	public boolean hasContacts() {
		return staffDao.isExistData();
	}

	public boolean hasData() {
		return staffDao.isExistData();
	}

	/** Drops every stored contact. */
	public void clear() {
		staffDao.clear();
	}

	public void clearContacts() {
		staffDao.clear();
	}

	/** Adds the contacts (those not marked deleted). */
	public void insertContacts(List<ComStaff> list) {
		staffDao.bulkInsert(list);
	}

	/** Applies a change list: adds or replaces live contacts, removes those marked deleted. */
	public void updateContacts(List<ComStaff> list) {
		staffDao.syncDB(list);
	}

	public void saveStaffList(List<ComStaff> list) {
		staffDao.syncDB(list);
	}

	/** Marks the given contacts as followed (their type, 1 for the attention list). */
	public void saveAttentionList(List<ComStaff> list) {
		staffDao.updateType(list);
	}

	public void saveAttachList(List<ComStaff> list) {
		staffDao.updateType(list);
	}

	/** Marks no contact as followed. */
	public void clearAttentionList() {
		staffDao.setDefaultType();
	}

	/** The latest update time among the stored contacts (0 when there are none). */
	public long getUpdateTime() {
		return staffDao.getMaxUpdatetime();
	}

	public List<ComDepartment> getDepartments(String entId) {
		return staffDao.getDeptList(entId);
	}

	public List<ComStaff> getStaffList(int departmentId, String entId) {
		return staffDao.getChildInfoFromGroup(departmentId, entId);
	}
}
