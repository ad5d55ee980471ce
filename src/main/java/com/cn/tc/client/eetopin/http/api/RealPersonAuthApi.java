/*
 * Starts real-person verification at app-api/person/get-certify-id, sending an auth source and
 * meta info. The reply returns the certifyId for that verification.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

/**
* @DESC   : 实人认证
*/
public final class RealPersonAuthApi extends BaseEncryptApi {

    // 认证来源
    private String authSource;
    // 上下文信息
    private String metaInfo;

    @Override
    public final String getApi() {
        return "app-api/person/get-certify-id";
    }

  /** 认证来源 */
    public final void setAuthSource(String authSource) {
        this.authSource = authSource;
    }

  /** 上下文信息 */
    public final void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

  public static final class Bean {

    // 认证id
    @SerializedName("certifyId")
    private String certifyId;

    /**
     * Its name and type match the value that RealPersonAuthStatusApi takes through setCertifyId.
     * It is null if the reply omits the key.
     */
    public final String getCertifyId() {
      return certifyId;
    }
  }
}
