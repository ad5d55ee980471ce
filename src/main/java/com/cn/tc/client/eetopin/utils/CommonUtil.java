/*
 * Helpers for older screens. Most methods only forward to AppUtils, DisplayUtil-style conversions
 * or Utils. Card masking, the permission check, hiding the keyboard, the login check and the
 * list-to-array conversion are done here.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;

import java.util.List;

/**
 * 旧版页面的常用工具；与 {@link AppUtils} 相同的功能转给它。
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    public static void log(String tag, String msg) {
        AppUtils.log(tag, msg);
    }

    /** H5 页地址加上 mobile、user_id、merchant_id 参数 */
    public static String buildWebUrl(String url, String mobile, String userId, String merchantId) {
        // buildWebUrl and appendUserParams both give the same result from AppUtils.getWebSite.
        return AppUtils.getWebSite(url, mobile, userId, merchantId);
    }

    public static String appendUserParams(String url, String mobile, String userId, String merchantId) {
        return AppUtils.getWebSite(url, mobile, userId, merchantId);
    }

    public static boolean isValidUrl(String url) {
        return AppUtils.isHttpUrl(url);
    }

    public static boolean isIdCardValid(String idCard) {
        return AppUtils.isIDValid(idCard);
    }

    /** newVersion 比 currentVersion 新时为 true */
    public static boolean isNewerVersion(String newVersion, String currentVersion) {
        return AppUtils.checkVersion(newVersion, currentVersion);
    }

    public static int getNextPage(int size, int pageSize) {
        return AppUtils.getCurPage(size, pageSize);
    }

    /** 卡号只留后 4 位：**** **** 1234 */
    public static String maskCardNo(String cardNo) {
        // Null gives "", and four or fewer characters come back unchanged. "123456789" gives "****
        // **** 6789"; there are always two masked groups, whatever the length.
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo == null ? "" : cardNo;
        }
        return "**** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /** 两点间距离（米） */
    public static long getDistance(double lat1, double lng1, double lat2, double lng2) {
        // The distance from Utils.gps2m is rounded to the nearest whole meter.
        return Math.round(Utils.gps2m(lat1, lng1, lat2, lng2));
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        // Same result as dp2px; both names are kept.
        return AppUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return AppUtils.getScreenHeight(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view nothing is hidden, because the window token comes from that view.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 防重复点击：距上次通过超过 1 秒 */
    public static boolean isClickAllowed() {
        return AppUtils.checkTime();
    }

    /** 距上次通过超过 interval 毫秒时为 true */
    public static boolean isNotDoubleClick(long interval) {
        // The interval is cast to int, so values above Integer.MAX_VALUE wrap.
        return AppUtils.checkTime((int) interval);
    }

    /** 本地存有登录用户 */
    public static boolean isLoggedIn() {
        // Counts as logged in only when sharedPrefs has been set and the stored "userId" is
        // non-empty.
        return EETOPINApplication.sharedPrefs != null
                && !TextUtils.isEmpty(EETOPINApplication.sharedPrefs.getString("userId", ""));
    }

    /** 调用处不传 none：编译器按结果的类型建空数组，String[] 得到 String[] */
    @SafeVarargs
    public static <T> T[] toArray(List<T> list, T... none) {
        // The empty varargs array only gives toArray its runtime type, so a list of 3 gives a new
        // String[3]. If arguments are passed and there are enough of them, they are filled
        // instead.
        return list.toArray(none);
    }

    /** 排序字母：字母开头取大写首字母，否则 "#" */
    public static String toSortLetters(String name) {
        return AppUtils.getFirstLetter(name);
    }
}
