/*
 * Keeps contacts per account in the table from DatabaseHelper.getContactItemDao and serves lookups
 * by user_id, mobile_uid and mobile. getInstance hands out one shared instance and refreshes
 * curr_account from the USER_ACCOUNT preference each time. Every query, update and targeted delete
 * adds that account to its filter, while ClearAll does not. insert first looks the contact up by
 * user_id so that a re-sent contact reuses the stored row's id before createOrUpdate. SQL errors
 * are printed and produce null, false, zero, "0" or an empty list.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLContactItemDao {

    /**
     * Null after the no-argument constructor, so a usable instance comes only from getInstance or
     * the Context constructor.
     */
    private DatabaseHelper bHelp = null;

    private Context mContext;
    private static SQLContactItemDao mSQLContactItemDao;

    private String curr_account = "";

    public SQLContactItemDao() {

    }

    public SQLContactItemDao(Context context) {
        bHelp = DatabaseHelper.getInstance(context);
        mContext = context;
    }

    /**
     * The instance is built from the first Context; later calls only refresh the account.
     */
    public static SQLContactItemDao getInstance(Context context) {
        if (mSQLContactItemDao == null) {
            mSQLContactItemDao = new SQLContactItemDao(context);
        }
        mSQLContactItemDao.setCurrAccount(EETOPINApplication.mSharedPref.getSharePrefString("USER_ACCOUNT", ""));
        return mSQLContactItemDao;
    }

    public void setCurrAccount(String account) {
        this.curr_account = account;
    }

    /**
     * Each item goes through insert, so each costs one lookup plus one write.
     */
    public void bulkinsert(ArrayList<ContactItem> dataList) {
        for (ContactItem data : dataList) {
            this.insert(data);
        }
    }

    /**
     * 插入一条数据
     *
     * @param data
     */
    public void insert(final ContactItem data) {
        // Looks up by user_id in the current account and copies the stored row's id onto the
        // incoming item, so createOrUpdate matches that row instead of adding a second one for the
        // same user.
        ContactItem oldData = getDataByUserId(data.getUser_id());
        if (oldData != null) {
            data.setId(oldData.getId());
        }
        bHelp.getContactItemDao().createOrUpdate(data);

    }

    public void delete(ContactItem data) {
        bHelp.getContactItemDao().delete(data);
    }


    /**
     * 更新头像、昵称和备注
     *
     * @param user
     */
    public void updateUserDetail(UserDetail user) {
        // A null user is ignored. Otherwise img, nick_name and remark are set on every row of this
        // account with the same mobile_uid.
        if (user != null) {
            UpdateBuilder<ContactItem, String> updateBuilder = bHelp.getContactItemDao().updateBuilder();
            try {
                Where<ContactItem, String> where = updateBuilder.where();
                where.eq("mobile_uid", user.getMobile_uid()).and().eq("curr_account", curr_account);
                updateBuilder.updateColumnValue("img", user.getImg());
                updateBuilder.updateColumnValue("nick_name", user.getNick_name());
                updateBuilder.updateColumnValue("remark", user.getRemark());
                updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新备注
     *
     * @param user_id
     * @param remark
     */
    public void updateUserRemark(String user_id, String remark) {
        // Only remark changes, and rows are matched by user_id rather than by mobile_uid as in
        // updateUserDetail.
        UpdateBuilder<ContactItem, String> updateBuilder = bHelp.getContactItemDao().updateBuilder();
        try {
            Where<ContactItem, String> where = updateBuilder.where();
            where.eq("user_id", user_id).and().eq("curr_account", curr_account);
            updateBuilder.updateColumnValue("remark", remark);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ContactItem getDataByUserId(String user_id) {
        ContactItem enttem = null;
        QueryBuilder<ContactItem, String> qb = bHelp.getContactItemDao().queryBuilder();

        try {
            Where<ContactItem, String> where = qb.where();
            where.eq("user_id", user_id).and().eq("curr_account", curr_account);
            enttem = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return enttem;
    }

    public ContactItem getDataByMobileUid(String user_mobile_id) {
        ContactItem enttem = null;
        QueryBuilder<ContactItem, String> qb = bHelp.getContactItemDao().queryBuilder();

        try {
            Where<ContactItem, String> where = qb.where();
            where.eq("mobile_uid", user_mobile_id).and().eq("curr_account", curr_account);
            enttem = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return enttem;
    }

    /**
     * Returns how many rows were deleted; 0 when none matched or the delete failed.
     */
    public int delete(String user_id) {

        int deletenum = 0;
        DeleteBuilder<ContactItem, String> deleteBuilder = bHelp.getContactItemDao().deleteBuilder();
        try {
            Where<ContactItem, String> where = deleteBuilder.where();
            where.eq("user_id", user_id).and().eq("curr_account", curr_account);
            deletenum = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return deletenum;
    }

    public ContactItem getDataByMobile(String user_mobile) {
        ContactItem data = null;
        QueryBuilder<ContactItem, String> qb = bHelp.getContactItemDao().queryBuilder();

        try {
            Where<ContactItem, String> where = qb.where();
            where.eq("mobile", user_mobile).and().eq("curr_account", curr_account);
            data = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return data;
    }

    // 获取最新的数据日期
    public String getLastUpdateTime() {
        // Sorts descending on update_time and takes the first row. Returns "0" when the account
        // has no contacts or the query fails.
        QueryBuilder<ContactItem, String> qb = bHelp.getContactItemDao().queryBuilder();
        try {
            Where<ContactItem, String> where = qb.where();
            where.eq("curr_account", curr_account);
            qb.orderBy("update_time", false);
            ContactItem data = qb.queryForFirst();
            if (data != null) {
                return data.getUpdate_time();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * The parameter is compared with the mobile column; true when any contact of the account has
     * that value.
     */
    public boolean hasMobile(String entid) {
        boolean ret = false;
        QueryBuilder<ContactItem, String> qb = bHelp.getContactItemDao().queryBuilder();
        try {
            Where<ContactItem, String> where = qb.where();
            where.eq("mobile", entid).and().eq("curr_account", curr_account);
            ContactItem data = qb.queryForFirst();
            if (data != null) {
                ret = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public ArrayList<ContactItem> getDataList() {
        ArrayList<ContactItem> dataList = new ArrayList<ContactItem>();
        QueryBuilder<ContactItem, String> qb = bHelp.getContactItemDao().queryBuilder();
        try {
            Where<ContactItem, String> where = qb.where();
            where.eq("curr_account", curr_account);
            List<ContactItem> datas = qb.query();
            dataList.addAll(datas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 统计当前账号的联系人数
     *
     * @return 条数
     */
    public long countof() {
        // Counts only the current account's rows, unlike ClearAll, which empties the table for all
        // accounts.
        QueryBuilder<ContactItem, String> qb = bHelp.getContactItemDao().queryBuilder();
        long count = 0;
        try {
            Where<ContactItem, String> where = qb.where();
            where.eq("curr_account", curr_account);
            count = qb.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Deletes the contacts of every account.
     */
    public void ClearAll() {
        try {
            DeleteBuilder<ContactItem, String> deleteBuilder = bHelp.getContactItemDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
