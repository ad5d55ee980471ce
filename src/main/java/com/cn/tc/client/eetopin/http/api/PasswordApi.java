package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.config.IRequestApi;

/**
* @DESC   : 验证码修改密码
*/
public final class PasswordApi implements IRequestApi {

    // 验证码
    private String code;

    // 密码
    private String password;

    // 手机号
    private String phone;

    /**
     * Implements IRequestApi directly and uses a path without the app-api prefix.
     */
    @Override
    public final String getApi() {
        return "user/password";
    }

    public PasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public PasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

}
