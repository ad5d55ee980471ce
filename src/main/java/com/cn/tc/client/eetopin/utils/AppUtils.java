package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.im.service.IMService;

import storage.FileUtils;

import java.io.File;
import java.text.DecimalFormat;

public final class AppUtils {

    public static void setWindowAlpha(AppActivity activity,Float alpha) {
        // Values outside 0.0 to 1.0 leave the window unchanged.
        if (alpha<0.0F||alpha>1.0F) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha; // float值范围在 0.0F 到 1.0F 之间，1.0F 为不透明，0.0F 为全透明
        // Dimming behind the window is removed only at exactly 1.0; any lower value turns it on.
        if(alpha.floatValue() == 1.0F){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }



    public static long lastTime;


    /**
     * Tries the app's external Downloads dir first, then a "downloads" folder under internal
     * files. The result can be null, and logout deletes this directory.
     */
    public static String getDownloadDir(Context context) {

        File fileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        if (fileDir != null) {
            return fileDir.getAbsolutePath();
        } else if (context.getFilesDir().getAbsolutePath() != null) {
            return context.getFilesDir().getAbsolutePath() + File.separator + "downloads";
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String strPath = Environment.getExternalStorageDirectory().getPath();
            return strPath + File.separator + "downloads";

        } else {
            return null;
        }

    }

    /**
     * Masks from index keepLength up to the second-to-last char and always keeps the last one.
     * Example: keepLength 3 and "13812345678" (length 11) mask indices 3 to 9, giving
     * "138*******8". A negative keepLength returns the input unchanged; null or empty input gives
     * "".
     */
    public static String maskString(int keepLength, String str) {
        if (null == str || str.isEmpty()) {
            return "";
        }

        if (keepLength < 0) {
            return str;
        }

        int value = str.length() - 2;

        StringBuilder stringBuilder = new StringBuilder(str);
        for (int i = keepLength; i <= value; i++) {
            stringBuilder.setCharAt(i, '*');
        }

        return stringBuilder.toString();
    }

    /**
     * 检查网络是否连接
     */
    public static boolean isNetworkConnected(AppActivity context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                // 通过循环将网络信息逐个取出来
                for (int i = 0; i < info.length; i++) {
                    Log.i(String.valueOf(i), info[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Only connected networks whose type name is MOBILE or WIFI count; any
                        // other connected type is ignored.
                        if (info[i].getTypeName().equalsIgnoreCase("MOBILE")
                                || info[i].getTypeName().equalsIgnoreCase("WIFI")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clears all secure prefs, deletes the download directory, then tells IMService to log out.
     */
    public static void logout(Context context) {
        SecurePrefs securePrefs = SecurePrefs.getInstance(context, "secure_user_prefs");
        SharedPreferences.Editor editor = securePrefs.editor;
        editor.clear();
        editor.commit();


        String saveDir = getDownloadDir(context);
        if (saveDir != null) {
            FileUtils.delete(new File(saveDir));
        }
        // 通知 IMService 退出登录
        Intent intent = new Intent(context, IMService.class);
        intent.setAction("com.im.service.LOGOUT");
        context.startService(intent);
    }

    /**
     * Always two decimals and no grouping: 1234.5 becomes "1234.50".
     */
    public static String formatMoney(double money) {
        DecimalFormat decimalFormat=new DecimalFormat("#0.00");

        return "" + decimalFormat.format(money);
    }

    /**
     * Removes ASCII and full-width commas, ¥, ￥ and 元 before parsing, so "¥1,234.50元" gives
     * 1234.5. Null, blank or unparsable input gives 0.00.
     */
    public static double parseMoney(String str) {
        if (str == null || str.trim().isEmpty()) {
            return 0.00;
        }

        // 移除常见货币符号与千分位分隔符
        String cleaned = str
                .replace(",", "")
                .replace("，", "")
                .replace("¥", "")
                .replace("￥", "")
                .replace("元", "")
                .trim();

        if (cleaned.isEmpty()) {
            return 0.00;
        }

        try {
            return Double.parseDouble(cleaned);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return  0.00;

    }
}
