/*
 * Fetches the closed-feature list from app-api/auth/close-feature-list. Bean reads a single
 * sdkAppid string from the reply.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 获取关闭功能列表接口
*/
public final class CloseFeatureListApi extends BaseEncryptApi {

    @Override
    public final String getApi() {
        return "app-api/auth/close-feature-list";
    }

  public static final class Bean {

    // SDK应用id
    @SerializedName("sdkAppid")
    private String sdkAppid;

    /**
     * Returns null if the reply has no sdkAppid key.
     */
    public final String getSdkAppid() {
      return sdkAppid;
    }
  }
}
