/*
 * Sends a refresh token to app-api/auth/refresh-token. The token is stored exactly as its setter
 * receives it.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 刷新token接口
*/
public final class RefreshTokenApi extends BaseEncryptApi {

    // 刷新token
    private String refreshToken;

    public RefreshTokenApi() {
    }

    @Override
    public final String getApi() {
        return "app-api/auth/refresh-token";
    }

  /** 刷新token */
    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
