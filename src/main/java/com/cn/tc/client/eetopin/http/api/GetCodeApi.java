package com.cn.tc.client.eetopin.http.api;

import x9.c_2;

/**
* @DESC   : 获取验证码
*/
public final class GetCodeApi implements c_2 {

    // 手机号
  private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Implements c_2 directly, not BaseEncryptApi, and its path lacks the app-api prefix.
     */
    @Override
    public final String c() {
        return "code/get";
    }

}
