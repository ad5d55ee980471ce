package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mellanix.base.utils.Configuration;

/**
 * 旧版页面的通用工具；与 {@link AppUtils} 相同的功能转给它。
 */
public final class Utils {

    private Utils() {
    }

    public static void log(String tag, String msg) {
        AppUtils.log(tag, msg);
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getWebSite(String url, String mobile, String userId, String merchantId) {
        return AppUtils.getWebSite(url, mobile, userId, merchantId);
    }

    public static String getSmallHeadUrl(String path) {
        return AppUtils.getSmallHeadUrl(path);
    }

    public static String getMiddleHeadUrl(String path) {
        return AppUtils.getSmallHeadUrl(path);
    }

    /**
     * 大图的本地缓存路径 [0] 与完整地址 [1]。
     */
    public static String[] getBigPicUrl(Context context, String path) {
        String url = AppUtils.getSmallHeadUrl(path);
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new String[]{Configuration.SAVE_IMAGE_PATH + name, url};
    }

    /** 头像更换后删除旧头像的本地缓存 */
    public static void clearHeadViewUrl(String path) {
        if (path == null) {
            return;
        }
        new java.io.File(Configuration.SAVE_IMAGE_PATH + path.substring(path.lastIndexOf('/') + 1)).delete();
    }

    /** 父级滚动视图是否可以拦截触摸（子视图处理按压时关闭） */
    public static void setParentScrollAble(ViewGroup scrollView, boolean enable) {
        scrollView.requestDisallowInterceptTouchEvent(!enable);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return AppUtils.getScreenHeight(context);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }

    public static String getSortKey(String text) {
        return AppUtils.getSortKey(text);
    }

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    /** 群聊 JID（"123@conference.host/res"）中的群号 */
    public static String getRoomJidInt(String roomJid) {
        if (roomJid == null) {
            return "";
        }
        int at = roomJid.indexOf('@');
        return at >= 0 ? roomJid.substring(0, at) : roomJid;
    }

    public static String showDistance(double meters) {
        return AppUtils.showDistance(meters);
    }

    /** 两点经纬度间的球面距离（米） */
    public static double gps2m(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378137.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    public static void logout(Context context) {
        AppUtils.logout(context);
    }

    public static void logout(Context context, boolean stopIm, boolean toLogin) {
        AppUtils.logout(context, stopIm, toLogin);
    }

    public static String md5s32(String text) {
        return AppUtils.md5s32(text);
    }

    public static boolean checkTime() {
        return AppUtils.checkTime();
    }

    public static void copy(Context context, String text) {
        AppUtils.copy(context, text);
    }

    public static String getCardNum(String cardNo) {
        return AppUtils.getCardNum(cardNo);
    }

    public static String getSDCardAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean hasSDCard() {
        return AppUtils.hasSDCard();
    }

    public static boolean downloadFile(String url, String path) {
        return AppUtils.downloadFile(url, path);
    }
}
