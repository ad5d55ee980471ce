package com.cn.tc.client.eetopin.db;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.dao.SQLContactItemDao;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.UserDetail;

import java.util.ArrayList;

/**
 * The current account's friends (contact table of {@link com.cn.tc.client.eetopin.dao.DatabaseHelper}),
 * through {@link SQLContactItemDao}.
 */
public class ContactDao {

	private static ContactDao instance = null;
	private final Context context;

	private ContactDao(Context context) {
		this.context = context;
	}

	public static synchronized ContactDao getInstance(Context context) {
		if (instance == null) {
			instance = new ContactDao(context);
		}
		return instance;
	}

	private SQLContactItemDao dao() {
		return SQLContactItemDao.getInstance(context);
	}

	/** Stores the contact, replacing the stored row of the same user. */
	public void insert(ContactItem item) {
		dao().insert(item);
	}

	public void saveContact(ContactItem item) {
		dao().insert(item);
	}

	/** Stores a user just made a friend, tagged with the current account. */
	public void saveContact(UserDetail user) {
		ContactItem item = new ContactItem();
		item.setUser_id(user.getUser_id());
		item.setMobile(user.getMobile());
		item.setMobile_uid(user.getMobile_uid());
		item.setNick_name(user.getNick_name());
		item.setImg(user.getImg());
		item.setRemark(user.getRemark());
		item.setSex(user.getSex());
		item.setCurr_account(EETOPINApplication.sharedPrefs.getString("USER_ACCOUNT", ""));
		dao().insert(item);
	}

	public ContactItem getContact(String userId) {
		return dao().getDataByUserId(userId);
	}

	public ContactItem getContactByUserId(String userId) {
		return dao().getDataByUserId(userId);
	}

	/** The contact with this mobile uid, or null. */
	public ContactItem getContactByMobile(String mobileUid) {
		return dao().getDataByMobileUid(mobileUid);
	}

	public ArrayList<ContactItem> getAllContacts() {
		return dao().getDataList();
	}

	public long getCount() {
		return dao().countof();
	}

	/** The latest update time of the stored contacts ("0" when none), sent to fetch only newer ones. */
	public String getSyncTag() {
		return dao().getLastUpdateTime();
	}

	public String getSign() {
		return dao().getLastUpdateTime();
	}

	public String getAvatarHash() {
		return dao().getLastUpdateTime();
	}

	public void updateRemark(String userId, String remark) {
		dao().updateUserRemark(userId, remark);
	}

	public int delete(String userId) {
		return dao().delete(userId);
	}

	public int deleteContact(String userId) {
		return dao().delete(userId);
	}

	/** Empties the contact table (all accounts). */
	public void clearAll() {
		dao().ClearAll();
	}
}
