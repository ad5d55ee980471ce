/*
 * Static format checks; the regex checks return false for null, and because String.matches must
 * cover the whole text, also for an empty string.
 */
package com.cn.tc.client.eetopin.utils;

/**
 * 输入格式校验。
 */
public final class RegexpUtils {

    private RegexpUtils() {
    }

    /** 登录密码规则（同 com.mellanix.base.utils.Utils.isPasswordValid） */
    public static boolean isPasswordValid(String password) {
        return com.mellanix.base.utils.Utils.isPasswordValid(password);
    }

    public static boolean isMailboxValid(String mail) {
        return mail != null && mail.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 只含字母和数字（推荐码） */
    public static boolean isEnglishOrNumFilter(String text) {
        return text != null && text.matches("[A-Za-z0-9]+");
    }

    /** 只含英文字母 */
    public static boolean isCharacter(String text) {
        return text != null && text.matches("[A-Za-z]+");
    }

    /** 只含数字 */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }

    /** 只含汉字 */
    public static boolean isHanZi(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }
}
