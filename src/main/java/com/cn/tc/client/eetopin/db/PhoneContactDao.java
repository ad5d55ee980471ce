package com.cn.tc.client.eetopin.db;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.SQLPhoneContactItemDao;
import com.cn.tc.client.eetopin.entity.PhoneContactItem;

import java.util.ArrayList;

/**
 * The current account's phone-book contacts kept locally, through {@link SQLPhoneContactItemDao}.
 */
public class PhoneContactDao {

	private static PhoneContactDao instance = null;
	private final Context context;

	private PhoneContactDao(Context context) {
		this.context = context;
	}

	public static synchronized PhoneContactDao getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneContactDao(context);
		}
		return instance;
	}

	private SQLPhoneContactItemDao dao() {
		return SQLPhoneContactItemDao.getInstance(context);
	}

	/** The mobile number of the logged-in account, which the kept rows belong to. */
	public String getOwnMobile() {
		return dao().curr_account;
	}

	public ArrayList<PhoneContactItem> getContacts() {
		return dao().getDataList();
	}

	public void saveContact(PhoneContactItem item) {
		dao().insert(item);
	}

	public void deleteContact(PhoneContactItem item) {
		dao().delete(item);
	}

	/** Renames the kept contact with this number. */
	public void updateName(String mobile, String name) {
		dao().updateNameByMobile(mobile, name);
	}
}
