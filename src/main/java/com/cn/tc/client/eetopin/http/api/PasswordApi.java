package com.cn.tc.client.eetopin.http.api;

import x9.c_2;

/**
* @DESC   : 验证码修改密码
*/
public final class PasswordApi implements c_2 {

    // 验证码
    private String code;

    // 密码
    private String password;

    // 手机号
    private String phone;

    /**
     * Implements c_2 directly and uses a path without the app-api prefix.
     */
    @Override
    public final String c() {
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
