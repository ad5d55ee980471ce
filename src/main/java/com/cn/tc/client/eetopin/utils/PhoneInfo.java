/*
 * Static helpers that read device and network facts from the telephony, connectivity and Wi-Fi
 * system services and turn them into short strings or flags. Several methods map the platform's
 * integer codes to labels; the constants here mirror TelephonyManager codes of the same names so
 * they can appear as switch cases. The methods share no state and query the services again on
 * every call. Some failures come back as empty strings or "unknown"/"none", and others propagate
 * to the caller.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class PhoneInfo {
    private static final String TAG = "PhoneInfo";
    /**
     * Same values as the TelephonyManager constants with these names, so they can be used as
     * switch labels.
     */
    public static final int PHONE_TYPE_SIP = 3;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;
    /**
     * Content URI of the preferred APN row, which hasWap queries.
     */
    public static final Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");
    /**
     * volatile makes a write from one thread visible to reads on other threads.
     */
    public static volatile boolean sNetFlag = true;

    private PhoneInfo() {
    }

    /**
     * Maps the current telephony network code to a label, for example 13 gives "LTE". Any code not
     * listed, including IDEN, gives "unknown".
     */
    public static String getNetworkType(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getNetworkType();
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDOA";
            case NETWORK_TYPE_EVDO_B:
                return "EVDOB";
            case NETWORK_TYPE_EHRPD:
                return "EHRPD";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case NETWORK_TYPE_HSPAP:
                return "HSPAP";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            default:
                return "unknown";
        }
    }

    /**
     * Returns "WIFI" for an active Wi-Fi network and the platform's subtype name otherwise, for
     * example "LTE". It returns "" when there is no service or no active network, and it does not
     * check whether that network is actually connected.
     */
    public static String getNetworkType2(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return "";
        } else {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else {
                return info.getSubtypeName();
            }
        }
    }

    /**
     * Any exception, such as a missing Wi-Fi service or permission, is turned into an empty
     * string.
     */
    public static final String getLocalMacAddress(Context context) {
        String mac;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            mac = "";
        }
        return mac;
    }

    /**
     * Joins the manufacturer and model with a hyphen.
     */
    public static String getDeviceModel() {
        return android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
    }

    /**
     * 0, 1 and 2 are the platform codes for none, GSM and CDMA. Any code outside the four listed
     * falls through to "none".
     */
    public static String getPhoneType(Context ctx) {
        int phoneType = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                .getPhoneType();
        switch (phoneType) {
            case 0:
                return "none";
            case 1:
                return "gsm";
            case 2:
                return "cdma";
            case PHONE_TYPE_SIP:
                return "sip";
        }
        return "none";
    }

    /**
     * Exceptions from the telephony service are not caught here; the same holds for
     * getPhoneNumber.
     */
    public static String getCarriar(Context ctx) {
        return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperator();
    }

    public static String getPhoneNumber(Context ctx) {
        return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                .getLine1Number();
    }

    /**
     * Any exception, such as a missing permission, gives "" instead of the subscriber id.
     */
    public static String getImsi(Context ctx) {
        try {
            return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                    .getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any exception, such as a missing permission, gives "" instead of the device id.
     */
    public static String getImei(Context ctx) {
        try {
            return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Checks only the first row of the preferred APN query. The cursor is closed whenever the
     * query returns one, and a null cursor simply gives false.
     */
    public static boolean hasWap(Context ctx) {
        boolean hasWap = false;
        Cursor mCursor = ctx.getContentResolver().query(PhoneInfo.PREFERRED_APN_URI,
                new String[]{"_id", "apn", "proxy", "port"}, null, null, null);
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                int indexApn = mCursor.getColumnIndex("apn");
                int indexProxy = mCursor.getColumnIndex("proxy");
                mCursor.getColumnIndex("port");
                String apn = mCursor.getString(indexApn);
                String proxy = mCursor.getString(indexProxy);
                // A non-empty proxy decides the result on its own, and the APN name is checked
                // only when no proxy is set. For example, an unlisted proxy with APN "cmwap" gives
                // false, while an empty proxy with APN "cmwap" gives true.
                if (proxy != null && proxy.length() > 0) {
                    if ("10.0.0.172".equals(proxy.trim())
                            || "10.0.0.200".equals(proxy.trim())) {
                        hasWap = true;
                    }
                } else {
                    if (apn != null && apn.toUpperCase().equals("CMWAP")) {
                        hasWap = true;
                    }
                }
            }
            mCursor.close();
        }
        return hasWap;
    }

    /**
     * 返回 "网络类型_子类型名"，例如 "4G_LTE"、"WIFI_"
     */
    public static String GetNetworkType3(Context context) {

        // Results depend on the state of the network. With no manager or no active network the
        // method returns "" with no underscore. A network that is not connected, or a connected
        // type other than Wi-Fi or mobile, gives "_". Wi-Fi gives "WIFI_" because subtypeName
        // stays empty.
        String strNetworkType = "";
        String subtypeName = "";

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) {
            return strNetworkType;
        }

        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info == null) {
            return strNetworkType;
        }
        if (info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                subtypeName = info.getSubtypeName();
                strNetworkType = subtypeName;
                // Groups mobile subtype codes into generations, so LTE gives "4G_LTE" and HSPA
                // gives "3G_HSPA". For an unlisted code the subtype name is kept unless it is one
                // of the three 3G names, for example "WCDMA" becomes "3G_WCDMA".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case NETWORK_TYPE_EVDO_B:
                    case NETWORK_TYPE_EHRPD:
                    case NETWORK_TYPE_HSPAP:
                        strNetworkType = "3G";
                        break;
                    case NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    default:
                        // 未知子类型：按子类型名识别3G制式，否则保留子类型名
                        if (strNetworkType.equalsIgnoreCase("TD-SCDMA")
                                || strNetworkType.equalsIgnoreCase("WCDMA")
                                || strNetworkType.equalsIgnoreCase("CDMA2000"))
                            strNetworkType = "3G";
                        break;
                }
            }
        }
        return strNetworkType + "_" + subtypeName;
    }

    /**
     * 检查是否有已连接或正在连接的网络
     */
    public static boolean checkNetWork(Context context) {
        // Returns true at the first network in CONNECTED or CONNECTING state. Null entries and
        // null states are skipped, and a null or empty array gives false.
        ConnectivityManager manager_connet = null;
        NetworkInfo tempInfo = null;
        manager_connet = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager_connet == null) {
            return false;
        }
        NetworkInfo[] networkInfo = manager_connet.getAllNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        int length = networkInfo.length;
        for (int i = 0; i < length; i++) {
            tempInfo = networkInfo[i];
            if (tempInfo == null) {
                continue;
            } else {
                NetworkInfo.State state = tempInfo.getState();
                if ((state == null)
                        || (!(state == NetworkInfo.State.CONNECTED) && !(state == NetworkInfo.State.CONNECTING))) {
                    continue;
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
