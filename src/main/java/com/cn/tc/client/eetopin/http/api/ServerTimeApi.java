/*
 * Requests the server time from app-api/auth/time. The reply bean returns the time as a string.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 获取服务器时间
*/
public final class ServerTimeApi extends BaseEncryptApi {

    // 类型
    private int type;

    public ServerTimeApi() {
    }

    @Override
    public final String getApi() {
        return "app-api/auth/time";
  }

  /** 类型 */
    public final void resetType() {
        // Always sets type to 1; otherwise it keeps the int default of 0.
        this.type = 1;
    }

  public static final class Bean {

    // 时间
    private String time;

    /**
     * The time is kept as the raw string from the reply, with no parsing here.
     */
    public final String getTime() {
      return time;
    }
  }
}
