/*
 * Wraps the ORMLite BrandListItem DAO from DatabaseHelper and scopes reads to the signed-in
 * account. getInstance refreshes curr_account from the USER_ACCOUNT shared preference on each call
 * and getBrandDatalist filters on it, while insert, delete and ClearAll act on items or the whole
 * table regardless of account.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.BrandListItem;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class SQLBrandItemDao {

    private static SQLBrandItemDao mSQLBrandItemDao;
    private Context          mContext;
    private DatabaseHelper bHelp    = null;
    /**
     * Account whose brands getBrandDatalist returns; empty until set.
     */
    public String          curr_account = "";

    public SQLBrandItemDao() {
    }

    public SQLBrandItemDao(Context context) {
        bHelp = DatabaseHelper.getInstance(context);
        mContext = context;
    }

    public static SQLBrandItemDao getInstance(Context context) {
        if (mSQLBrandItemDao == null)
            mSQLBrandItemDao = new SQLBrandItemDao(context);
        // Refreshed on each call, so the cached instance follows account switches; a missing
        // preference gives "".
        mSQLBrandItemDao.setCurrAccount(EETOPINApplication.mSharedPref.getSharePrefString("USER_ACCOUNT", ""));
        return mSQLBrandItemDao;
    }

    public void setCurrAccount(String str) {
        curr_account = str;
    }

    public void bulkinsert(ArrayList<BrandListItem> datalist) {
        for (BrandListItem item : datalist) {
            insert(item);
        }
    }

    /**
     * createOrUpdate inserts the item, or updates the stored row with the same id.
     */
    public void insert(BrandListItem item) {
        bHelp.getBrandItemDao().createOrUpdate(item);
    }

    public void delete(BrandListItem item) {
        bHelp.getBrandItemDao().delete(item);
    }

    public ArrayList<BrandListItem> getBrandDatalist() {
        ArrayList<BrandListItem> datalist = new ArrayList<BrandListItem>();
        QueryBuilder<BrandListItem, String> builder = bHelp.getBrandItemDao().queryBuilder();
        try {
            // On SQLException the error is printed and the empty list is returned.
            builder.where().eq("curr_account", curr_account);
            datalist.addAll(builder.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datalist;
    }

    /**
     * The delete builder has no where clause, so brands of every account are deleted.
     */
    public void ClearAll() {
        try {
            bHelp.getBrandItemDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
