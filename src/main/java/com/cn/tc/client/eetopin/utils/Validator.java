/*
 * Checks registration input; the password check passes straight to RegexpUtils.isPasswordValid.
 */
package com.cn.tc.client.eetopin.utils;

/**
 * 注册输入校验。
 */
public final class Validator {

    private Validator() {
    }

    /** 登录密码规则（同 RegexpUtils.isPasswordValid） */
    public static boolean isValidPassword(String password) {
        return RegexpUtils.isPasswordValid(password);
    }
}
