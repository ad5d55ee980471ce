/*
 * Holds user-facing network error messages and checks connectivity through the active network
 * reported by ConnectivityManager.
 */
package com.mellanix.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * These messages are public and not final, so any caller can reassign them.
     */
    public static String API_ERROR = "系统异常，请稍候重试";
    public static String NO_NET = "网络异常，请确认您的手机网络是否顺畅";
    public static String NET_ERROR = "网络错误!";


    /**
     * 检查网络是否存在
     *
     * @param context 上下文
     * @return 网络可用时返回 true
     */
    public static boolean isNetAvailable(Context context) {
        // 判断网络是否可用
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network (null) counts as unavailable.
        if (netInfo != null && netInfo.isAvailable()) {
            return true;
        }

        return false;
    }
}
