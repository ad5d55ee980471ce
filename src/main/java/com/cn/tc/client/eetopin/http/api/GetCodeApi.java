package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.config.IRequestApi;

/**
* @DESC   : 获取验证码
*/
public final class GetCodeApi implements IRequestApi {

    // 手机号
  private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Implements IRequestApi directly, not BaseEncryptApi, and its path lacks the app-api prefix.
     */
    @Override
    public final String getApi() {
        return "code/get";
    }

}
