/*
 * A request class whose getApi returns an empty path and whose Bean has no fields.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 复制接口
*/
public final class CopyApi extends BaseEncryptApi {

    public CopyApi() {
    }

    @Override
    public final String getApi() {
        return "";
    }


  public static final class Bean {
  }
}
