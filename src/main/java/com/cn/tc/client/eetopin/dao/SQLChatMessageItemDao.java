/*
 * Stores individual chat messages and pages through them, in the table reached by
 * DatabaseHelper.getChatMessageItemDao, using ORMLite query, update and delete builders.
 * getInstance returns one shared instance and refreshes curr_account from the USER_ACCOUNT
 * preference on every call. All keyed reads, counts, targeted deletes and the partial update add
 * that account to their filters. A conversation is addressed either by from_id plus to_id or by
 * from_id plus to_ent_id plus chat_type, and a message within it by msg_id. SQL failures are
 * printed and become empty lists, zero counts, false or no-ops.
 */
package com.cn.tc.client.eetopin.dao;

import android.content.Context;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class SQLChatMessageItemDao {

  /**
   * Stays null after the no-argument constructor, so only instances from getInstance or the
   * Context constructor can run queries.
   */
  private DatabaseHelper bHelp = null;

  private Context mContext;
  private static SQLChatMessageItemDao mSQLChatMessageItemDao;

  private String curr_account = "";

  public SQLChatMessageItemDao() {

  }

  public SQLChatMessageItemDao(Context context) {
    bHelp = DatabaseHelper.getInstance(context);
    mContext = context;
  }

  /**
   * Reuses the instance made from the first Context; only the account is refreshed here.
   */
  public static SQLChatMessageItemDao getInstance(Context context) {
    if (mSQLChatMessageItemDao == null) {
      mSQLChatMessageItemDao = new SQLChatMessageItemDao(context);
    }
    mSQLChatMessageItemDao.setCurrAccount(EETOPINApplication.mSharedPref.getSharePrefString("USER_ACCOUNT", ""));
    return mSQLChatMessageItemDao;
  }

  public void setCurrAccount(String account) {
    this.curr_account = account;
  }

  public void bulkinsert(ArrayList<ChatMessageItem> dataList) {
    for (ChatMessageItem data : dataList) {
      this.insert(data);
    }
  }

  /**
   * 插入一人或多企聊天
   * 
   * @param data
   */
  public void insert(ChatMessageItem data) {
    // Writes by the item's id: an existing row with that id is overwritten, otherwise a new row is
    // created.
    bHelp.getChatMessageItemDao().createOrUpdate(data);
  }

  public void update(ChatMessageItem data) {
    // Plain update by id; unlike insert, it does not create a missing row.
    bHelp.getChatMessageItemDao().update(data);
  }

  public void delete(ChatMessageItem data) {
    bHelp.getChatMessageItemDao().delete(data);
  }

  /**
   * Removes by msg_id within the current account only, whereas delete(ChatMessageItem) goes by the
   * entity's id.
   */
  public void delete(String msg_id) {
    DeleteBuilder<ChatMessageItem, String> delete = bHelp.getChatMessageItemDao().deleteBuilder();
    try {
      Where<ChatMessageItem, String> where = delete.where();
      where.eq("curr_account", curr_account).and().eq("msg_id", msg_id);
      delete.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void deleteByToid(String from_id, String to_id) {
    DeleteBuilder<ChatMessageItem, String> deleteBuilder = bHelp.getChatMessageItemDao().deleteBuilder();
    try {
      Where<ChatMessageItem, String> where = deleteBuilder.where();
      where.eq("curr_account", curr_account).and().eq("from_id", from_id).and().eq("to_id", to_id);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * No chat_type term here, so messages of every chat type for that enterprise are removed.
   */
  public void deleteByEntid(String from_id, String to_ent_id) {
    DeleteBuilder<ChatMessageItem, String> deleteBuilder = bHelp.getChatMessageItemDao().deleteBuilder();
    try {
      Where<ChatMessageItem, String> where = deleteBuilder.where();
      where.eq("curr_account", curr_account).and().eq("from_id", from_id).and().eq("to_ent_id", to_ent_id);
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sentinel values choose which columns change. An empty or null body, a negative send_state or a
   * send_time of zero or less leaves that column untouched. For example, (id, "", 2, 0) sets only
   * send_state to 2.
   */
  public void updateMessageHistory(String msg_id, String body, int send_state, long send_time) {
    UpdateBuilder<ChatMessageItem, String> updateBuilder = bHelp.getChatMessageItemDao().updateBuilder();
    try {
      Where<ChatMessageItem, String> where = updateBuilder.where();
      where.eq("curr_account", curr_account).and().eq("msg_id", msg_id);

      if (!TextUtils.isEmpty(body)) {
        updateBuilder.updateColumnValue("body", body);
      }
      if (send_state >= 0) {
        updateBuilder.updateColumnValue("send_state", send_state);
      }
      if (send_time > 0) {
        updateBuilder.updateColumnValue("send_time", send_time);
      }
      // With none of the three columns set there is nothing to write, so the method returns before
      // update() would run with an empty SET list.
      if (TextUtils.isEmpty(body) && send_state < 0 && send_time <= 0) {
        return;
      }
      updateBuilder.update();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * 按信息发送时间升序
   * 
   * @return ArrayList &lt;ChatMessageItem&gt;
   */
  public ArrayList<ChatMessageItem> getChatMessageHistoryByToid(String from_id, String to_id, int pagestart, int pageidx) {
    ArrayList<ChatMessageItem> dataList = new ArrayList<ChatMessageItem>();
    QueryBuilder<ChatMessageItem, String> qb = bHelp.getChatMessageItemDao().queryBuilder();

    try {
      Where<ChatMessageItem, String> where = qb.where();
      where.eq("curr_account", curr_account).and().eq("from_id", from_id).and().eq("to_id", to_id);
      // pagestart is a row offset and pageidx a row count: pagestart 20 with pageidx 10 returns
      // the 21st to 30th messages.
      qb.offset(pagestart);
      qb.limit(pageidx);
      // true means ascending, so the oldest message of the page comes first.
      qb.orderBy("send_time", true);
      List<ChatMessageItem> datas = qb.query();
      dataList.addAll(datas);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return dataList;
  }
  
  /**
   * 按信息发送时间升序
   * 
   * @return ArrayList &lt;ChatMessageItem&gt;
   */
  public ArrayList<ChatMessageItem> getChatMessageHistoryByEntid(String from_id, String to_ent_id,int chat_type, int pagestart, int pageidx) {
    ArrayList<ChatMessageItem> dataList = new ArrayList<ChatMessageItem>();
    QueryBuilder<ChatMessageItem, String> qb = bHelp.getChatMessageItemDao().queryBuilder();

    try {
      Where<ChatMessageItem, String> where = qb.where();
      where.eq("curr_account", curr_account).and().eq("from_id", from_id).and().eq("to_ent_id", to_ent_id).and().eq("chat_type", chat_type);;
      // Same offset and limit paging as the to_id version, with chat_type narrowing the enterprise
      // conversation.
      qb.offset(pagestart);
      qb.limit(pageidx);
      qb.orderBy("send_time", true);
      List<ChatMessageItem> datas = qb.query();
      dataList.addAll(datas);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return dataList;
  }

  /**
   * True when a message with this msg_id exists for the current account; false when nothing
   * matches or the query fails.
   */
  public boolean isChatHistoryExist(String msg_id) {
    boolean ret = false;
    QueryBuilder<ChatMessageItem, String> qb = bHelp.getChatMessageItemDao().queryBuilder();
    try {
      Where<ChatMessageItem, String> where = qb.where();
      where.eq("curr_account", curr_account).and().eq("msg_id", msg_id);
      ChatMessageItem chatMessageItem = qb.queryForFirst();
      ret = (chatMessageItem != null);
    } catch (SQLException e) {
      e.printStackTrace();
    }

    return ret;
  }

  /**
   * 统计聊天记录条数
   * 
   * @return 条数
   */
  public long getChatHistoryCountByToid(String from_id, String to_id) {
    QueryBuilder<ChatMessageItem, String> qb = bHelp.getChatMessageItemDao().queryBuilder();
    long count = 0;
    try {
      Where<ChatMessageItem, String> where = qb.where();
      where.eq("curr_account", curr_account).and().eq("from_id", from_id).and().eq("to_id", to_id);

      // countOf counts matching rows without loading them; the total pairs with the offset and
      // limit of the history queries.
      count = qb.countOf();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return count;
  }
  
  /**
   * 统计聊天记录条数
   * 
   * @return 条数
   */
  public long getChatHistoryCountByEntid(String from_id, String to_ent_id,int chat_type) {
    QueryBuilder<ChatMessageItem, String> qb = bHelp.getChatMessageItemDao().queryBuilder();
    long count = 0;
    try {
      Where<ChatMessageItem, String> where = qb.where();
      where.eq("curr_account", curr_account).and().eq("from_id", from_id).and().eq("to_ent_id", to_ent_id).and().eq("chat_type", chat_type);;

      count = qb.countOf();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return count;
  }

  /**
   * Deletes every message of every account.
   */
  public void ClearAll() {
    try {
      DeleteBuilder<ChatMessageItem, String> deleteBuilder = bHelp.getChatMessageItemDao().deleteBuilder();
      deleteBuilder.delete();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

}
