/*
 * Asks app-api/person/get-certify-status for the result of a real-person verification, identified
 * by an auth source and a certify id.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 实人认证结果
*/
public final class RealPersonAuthStatusApi extends BaseEncryptApi {

    // 认证来源
    private String authSource;
    // 认证id
    private String certifyId;

    @Override
    public final String getApi() {
        return "app-api/person/get-certify-status";
    }

  /** 认证来源 */
    public final void setAuthSource(String authSource) {
        this.authSource = authSource;
    }

  /** 认证id */
    public final void setCertifyId(String certifyId) {
        // Takes the certify id as a string, the same type as RealPersonAuthApi's Bean returns.
        this.certifyId = certifyId;
    }

}
