/*
 * Keeps the account's merchant list in the local table by passing each call on to
 * SQLMerchantItemDao, which dao() looks up again on every call. Several methods are aliases of one
 * another. The four reads return the same list. The two single saves share one insert, and the
 * three list saves share one bulk insert. clear and clearAll empty the same table.
 */
package com.cn.tc.client.eetopin.db;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.SQLMerchantItemDao;
import com.cn.tc.client.eetopin.entity.MerchantItem;

import java.util.ArrayList;

/**
 * The current account's merchants kept locally, through {@link SQLMerchantItemDao}.
 */
public class MerchantCache {

	private static MerchantCache instance = null;
	private final Context context;

	private MerchantCache(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context builds the shared instance and is kept as given; later contexts
	 * are ignored.
	 */
	public static synchronized MerchantCache getInstance(Context context) {
		if (instance == null) {
			instance = new MerchantCache(context);
		}
		return instance;
	}

	/**
	 * Fetched on each use rather than held in a field.
	 */
	private SQLMerchantItemDao dao() {
		return SQLMerchantItemDao.getInstance(context);
	}

	public ArrayList<MerchantItem> getMerchants() {
		return dao().getMerchantDatalist();
	}

	public ArrayList<MerchantItem> getAll() {
		return dao().getMerchantDatalist();
	}

	public ArrayList<MerchantItem> getList() {
		return dao().getMerchantDatalist();
	}

	public ArrayList<MerchantItem> getMerchantList() {
		return dao().getMerchantDatalist();
	}

	public void saveMerchant(MerchantItem item) {
		dao().insert(item);
	}

	public void insert(MerchantItem item) {
		dao().insert(item);
	}

	/**
	 * Passes the whole list to the DAO's bulk insert in a single call.
	 */
	public void save(ArrayList<MerchantItem> items) {
		dao().bulkinsert(items);
	}

	public void saveMerchants(ArrayList<MerchantItem> items) {
		dao().bulkinsert(items);
	}

	public void saveMerchantList(ArrayList<MerchantItem> items) {
		dao().bulkinsert(items);
	}

	/** Empties the merchant table (every account). */
	public void clear() {
		dao().ClearAll();
	}

	/**
	 * Alias of clear().
	 */
	public void clearAll() {
		dao().ClearAll();
	}
}
