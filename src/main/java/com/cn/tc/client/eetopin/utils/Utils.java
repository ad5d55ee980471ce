/*
 * Static helpers for older screens: many methods pass straight to AppUtils, while the rest handle
 * image cache paths, chat room IDs, map distances, Volley error text, the Wi-Fi name, an IM port
 * check, and voice file download and reading. The big-picture and head-cache helpers share
 * Configuration.SAVE_IMAGE_PATH, where a file is named by the last path segment of its address.
 * gps2m underlies calcDistance, and getBigPicUrl underlies getLong2url. No state is kept;
 * sendSocketTest is the one method here that starts a thread itself.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.service.IMservice;
import com.cn.tc.client.eetopin.volley.ErrorCode;
import com.mellanix.base.utils.Configuration;
import com.tencent.qcloud.chat.utils.FileUtil;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;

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
        // Short toast built on the given context; it needs a thread with a Looper, normally the
        // main thread.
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
        // The context is not read, which is why getLong2url can pass null. The file name is the
        // text after the last '/', or the whole address when it has none; e.g. ".../img/a.jpg"
        // caches as SAVE_IMAGE_PATH + "a.jpg".
        String url = AppUtils.getSmallHeadUrl(path);
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new String[]{Configuration.SAVE_IMAGE_PATH + name, url};
    }

    /** 头像更换后删除旧头像的本地缓存 */
    public static void clearHeadViewUrl(String path) {
        if (path == null) {
            return;
        }
        // Builds the same cache name as getBigPicUrl from the raw path; the delete result is
        // ignored, so a missing file is not an error.
        new java.io.File(Configuration.SAVE_IMAGE_PATH + path.substring(path.lastIndexOf('/') + 1)).delete();
    }

    /** 父级滚动视图是否可以拦截触摸（子视图处理按压时关闭） */
    public static void setParentScrollAble(ViewGroup scrollView, boolean enable) {
        // Passing enable=false sets disallow to true, so the parent stops intercepting touches
        // until re-enabled or the gesture ends.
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
        // Haversine formula on a sphere of the Earth's equatorial radius in metres; e.g. points
        // one degree of latitude apart on one meridian give r × π/180 ≈ 111,319 m.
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
        // Returns the primary external storage root without checking that it is mounted; hasSDCard
        // covers that.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean hasSDCard() {
        return AppUtils.hasSDCard();
    }

    public static boolean downloadFile(String url, String path) {
        return AppUtils.downloadFile(url, path);
    }

    /** 大图的本地缓存路径 [0] 与完整地址 [1]（同 getBigPicUrl）。 */
    public static String[] getLong2url(String path) {
        return getBigPicUrl(null, path);
    }

    /** 聊天列表里的时间（同 TimeUtils.FormatTimeForm）。 */
    public static String FormatTimeForm(long time) {
        return TimeUtils.FormatTimeForm(time);
    }

    /** 两点经纬度间的距离（米，取整）。 */
    public static long calcDistance(double lat1, double lng1, double lat2, double lng2) {
        return Math.round(gps2m(lat1, lng1, lat2, lng2));
    }

    /** volley 请求失败时给用户看的原因。 */
    public static String checkErrorType(VolleyError error) {
        // The first matching error type decides the text; any other VolleyError, or null, falls
        // through to GET_DATA_FAIL.
        if (error instanceof TimeoutError) {
            return ErrorCode.CONNECTION_TIMEOUT;
        } else if (error instanceof NetworkError) {
            return ErrorCode.IS_NOT_NETWORK;
        } else if (error instanceof ServerError) {
            return ErrorCode.SERVER_ERROR;
        } else if (error instanceof AuthFailureError) {
            return ErrorCode.INVALID_USER_PSW;
        } else if (error instanceof ParseError) {
            return ErrorCode.PARSE_DATA_ERROR;
        }
        return ErrorCode.GET_DATA_FAIL;
    }

    /** 当前连接的 Wi-Fi 名称（SSID），取不到时为空串。 */
    public static String getWifiInfo(Context context) {
        // Uses the application context for the Wi-Fi service; the SSID is returned as WifiInfo
        // reports it, without trimming.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /** 网络切换后在后台试连 IM 服务器（XMPP 5222 端口），结果写日志。 */
    public static void sendSocketTest(IMservice service) {
        // Only the host of HTTP_HOST is used; if it has none, no thread is started.
        final String host = Uri.parse(Configuration.HTTP_HOST).getHost();
        if (host == null) {
            return;
        }
        // Runs off the calling thread because connect blocks up to the 5000 ms timeout; each call
        // starts a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, 5222), 5000);
                    log("Utils", "socket test " + host + " ok");
                } catch (IOException e) {
                    // This Log is android.util.Log through the import, not the package's Log
                    // class, so a failure goes to logcat as a warning, unlike the success line
                    // sent through log().
                    Log.w("Utils", "socket test " + host + " failed: " + e);
                } finally {
                    // The socket is closed whether or not the connection succeeded; a failure to
                    // close is ignored.
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * 把语音地址下载到 localPath（为 null 时用该地址的缓存文件），overwrite 为 false 且已存在时不再下载；
     * 返回本地文件路径，下载失败返回 null。
     */
    public static String Url2AMR(String url, String localPath, boolean overwrite) {
        // Without localPath, the cache file is named by the URL's hash in hex; e.g. "abc" hashes
        // to 96354, giving "17862.amr". url must then be non-null.
        String path = localPath != null ? localPath
                : FileUtil.getCacheFilePath(Integer.toHexString(url.hashCode()) + ".amr");
        return AppUtils.Url2AMR(url, path, overwrite) ? path : null;
    }

    /** 语音文件的全部字节，读不到时为 null。 */
    public static byte[] AMR2Bytes(String fileName) {
        try (RandomAccessFile file = new RandomAccessFile(fileName, "r")) {
            // The buffer is sized from the file length, and readFully throws unless all of it is
            // filled; the stack trace is printed before null is returned.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 与话题的发布者（商户）聊天。 */
    public static void goChatMerchantActivity(Context context, Topic topic) {
        TCIMUtils.getInstance().goChatMerchantActivity(context, topic);
    }
}
