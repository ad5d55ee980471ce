/*
 * Requests one page of a user's messages from msg/getList. The path has no app-api prefix, even
 * though the class extends BaseEncryptApi.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 消息列表
*/
public final class MsgListApi extends BaseEncryptApi {

    // 页码
    private int page;
    // 页面大小
    private int pageSize;
    // 用户id
    @SerializedName("userId")
    private String userId;

    @Override
    public final String getApi() {
        return "msg/getList";
    }

  /** 页码 */
    public final void setPage(int page) {
        this.page = page;
    }

  /** 页面大小 */
    public final void setPageSize(int pageSize) {
        // The caller chooses the page size here, unlike BillRecordApi, which fixes it at 10. The
        // default is 0.
        this.pageSize = pageSize;
    }

  /** 用户id */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

  public static final class Bean {


  }
}
