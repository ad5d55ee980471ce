/*
 * String constant for the SMS code type used on user logout.
 */
package com.cn.tc.client.eetopin.utils;

public class SmsCodeType {

    public static final String CODE_USER_LOGOUT = "21";

}
