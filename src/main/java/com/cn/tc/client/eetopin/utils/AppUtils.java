/*
 * Static helpers used across the app: window dimming, storage paths, logout, input checks for
 * phone numbers, ID numbers and passwords, money, number, text and time formatting, screen
 * metrics, file download and saving, a signing-certificate check and AES encryption. Many methods
 * only forward to the Utils and Configuration classes of com.mellanix.base.utils, and the rest
 * compute their result here. The one mutable state is lastTime, which both checkTime overloads
 * share as a click throttle. Both logout overloads clear the "secure_user_prefs" store and can
 * send the "com.im.service.LOGOUT" action to IMService. The three-argument overload also removes
 * SESSION_KEYS and can reopen the login page, while the one-argument overload also deletes the
 * download directory.
 */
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

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.Utils;
import com.mellanix.net.http.AesEcb;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {

    /**
     * Values outside 0..1 are ignored and leave the window unchanged, and a null alpha throws
     * NullPointerException on unboxing. The dim-behind flag is cleared only for exactly 1.0 and
     * added for anything below it. The final setAttributes call pushes the changed alpha to the
     * window.
     */
    public static void setWindowAlpha(AppActivity activity,Float alpha) {
        if (alpha<0.0F||alpha>1.0F) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha; // float值范围在 0.0F 到 1.0F 之间，1.0F 为不透明，0.0F 为全透明
        if(alpha.floatValue() == 1.0F){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }



    /**
     * Time in milliseconds of the last checkTime call that passed. It starts at 0, so the first
     * call always passes.
     */
    public static long lastTime;


    /**
     * Tries, in order, the app's external Downloads directory, then a "downloads" path under the
     * internal files directory, then a "downloads" path under the external storage root when it is
     * mounted, and otherwise returns null. The fallback paths are only built as strings; no
     * directory is created here.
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
     * Replaces the characters from index keepLength through the second-to-last with '*', so the
     * last character stays visible: keepLength 1 and "abcd" give "a**d". If keepLength is greater
     * than length - 2, nothing is masked. A negative keepLength returns the input unchanged, and
     * null or empty input gives "".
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
        // Returns true at the first network whose state is CONNECTED and whose type name is MOBILE
        // or WIFI, ignoring case. Connected networks with any other type name do not count.
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                // 通过循环将网络信息逐个取出来
                for (int i = 0; i < info.length; i++) {
                    // Each network's type name is logged with its loop index as the tag, so every
                    // call writes to logcat.
                    Log.i(String.valueOf(i), info[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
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
     * Commits a cleared secure store synchronously, so the credentials are gone before the
     * download directory is deleted and IMService is started. Unlike the three-argument overload,
     * it leaves SESSION_KEYS in SharedPrefs untouched and does not open the login page.
     */
    public static void logout(Context context) {
        SecurePrefs securePrefs = SecurePrefs.getInstance(context, "secure_user_prefs");
        SharedPreferences.Editor editor = securePrefs.editor;
        editor.clear();
        editor.commit();


        String saveDir = getDownloadDir(context);
        // A null path, when no storage location could be found, skips the deletion.
        if (saveDir != null) {
            FileUtils.delete(new File(saveDir));
        }
        // 通知 IMService 退出登录
        Intent intent = new Intent(context, IMService.class);
        intent.setAction("com.im.service.LOGOUT");
        context.startService(intent);
    }

    /**
     * Formats with two decimals and at least one integer digit and no grouping separators: 0.5
     * gives "0.50" and 1234 gives "1234.00".
     */
    public static String formatMoney(double money) {
        DecimalFormat decimalFormat=new DecimalFormat("#0.00");

        return "" + decimalFormat.format(money);
    }

    /**
     * Strips ASCII and full-width commas, both yuan signs and 元 before parsing, so "¥1,234.50元"
     * becomes 1234.5. Null, blank, symbol-only and unparsable input all yield 0.0, so the result
     * alone does not distinguish a bad amount from zero.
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

    // ---------------- 环境与版本 ----------------

    /**
     * 按环境设置服务器地址：0 正式，1 测试，2 模测，3 开发；见 Configuration.setMode。
     */
    public static void updateHost(int mode) {
        Configuration.setMode(mode);
    }

    /** 依次尝试的供应链服务器（当前环境） */
    public static String[] getSCMHost() {
        // Returns only the current environment's host, as a one-element array.
        return new String[]{Configuration.HTTP_SCMHOST};
    }

    /** versionCode 的文本形式；取不到时为 Configuration.HTTP_VERSION */
    public static String getVersionCode(Context context) {
        // Reads the installed package's versionCode field. Any exception, such as a missing
        // package, falls back to Configuration.HTTP_VERSION.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return Configuration.HTTP_VERSION;
        }
    }

    /** versionName；取不到时为 "" */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 只保留前三段版本号 */
    public static String getVersion(String version) {
        return Utils.getVersion(version);
    }

    /** newVersion 比 curVersion 新时为 true */
    public static boolean checkVersion(String newVersion, String curVersion) {
        return Utils.checkVersion(newVersion, curVersion);
    }



    // ---------------- 点击间隔 ----------------

    /** 防重复点击：距上次通过不足 1 秒时为 false */
    public static boolean checkTime() {
        // Shares lastTime with checkTime(int), so a pass through either overload starts the
        // interval for both.
        return checkTime(1000);
    }

    /**
     * 距上次通过（lastTime）不足 interval 毫秒时为 false；否则记下本次时间并返回 true。
     */
    public static synchronized boolean checkTime(int interval) {
        // The method is synchronized, so two concurrent callers cannot both pass within one
        // interval. Example: with lastTime 5000, now 5600 and interval 1000, the gap 600 is below
        // 1000, so the call returns false and lastTime stays 5000. A rejected call never moves the
        // window forward.
        long now = System.currentTimeMillis();
        if (now - lastTime < interval) {
            return false;
        }
        lastTime = now;
        return true;
    }

    // ---------------- 退出登录 ----------------

    /** 旧版登录会话在 "sharedpref" 中的键（账号 USER_ACCOUNT 保留，用于下次登录时回填） */
    private static final String[] SESSION_KEYS = {"userId", "password", "USER_SIG", "USER_TOKEN",
            "global_user_id", "id", "bind_number", "last_login_time", "isOpenIM"};

    /**
     * 清除本地登录信息：旧版会话键与安全存储。stopIm 时通知 IMService 退出，
     * toLogin 时清空页面栈并打开登录页。
     */
    public static void logout(Context context, boolean stopIm, boolean toLogin) {
        // Removes SESSION_KEYS and synchronously commits a cleared secure store before any Intent
        // is sent. The download directory, which the one-argument overload deletes, is left in
        // place here.
        doDelLogout(context);
        SharedPreferences.Editor editor = SecurePrefs.getInstance(context, "secure_user_prefs").editor;
        editor.clear();
        editor.commit();
        if (stopIm) {
            Intent intent = new Intent(context, IMService.class);
            intent.setAction("com.im.service.LOGOUT");
            context.startService(intent);
        }
        if (toLogin) {
            Intent intent = new Intent(context, com.cn.tc.client.eetopin.activity.LoginActivity.class);
            // NEW_TASK lets a non-Activity context start the page. CLEAR_TASK drops every activity
            // of the task, so Back cannot return to a screen from the old session.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** 删除旧版会话键 */
    public static void doDelLogout(Context context) {
        // Only the listed keys are removed; every other SharedPrefs entry survives logout.
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        for (String key : SESSION_KEYS) {
            prefs.remove(key);
        }
    }

    // ---------------- 校验 ----------------

    public static boolean isPhoneNumberValid(String phone) {
        return Utils.isPhoneNumberValid(phone);
    }

    public static boolean isMailboxValid(String mail) {
        return Utils.isMailboxValid(mail);
    }

    public static boolean isNumeric(String str) {
        // Requires at least one ASCII digit and nothing else, so null, "", "-1" and "1.5" are all
        // false.
        return str != null && str.matches("\\d+");
    }

    public static boolean isNullOrEmpty(String str) {
        // Treats the literal text "null" as empty only in that exact form; " null" with a space is
        // not trimmed for this comparison and counts as present.
        return str == null || str.trim().isEmpty() || "null".equals(str);
    }

    public static boolean isHttpUrl(String url) {
        // This is a case-sensitive prefix check, so upper-case schemes are rejected.
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 6 位数字密码是否过于简单：全部相同或逐位递增/递减（如 123456、654321）时返回 true。
     */
    public static boolean checkPwd(String pwd) {
        // Works for any length from 2 up; shorter or null input is never flagged. Every adjacent
        // difference must be the same kind (0, +1 or -1) throughout, so "135791" (steps of 2) and
        // "121212" (mixed +1 and -1) are not flagged.
        if (pwd == null || pwd.length() < 2) {
            return false;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pwd.length(); i++) {
            // The differences are taken between char codes, so letters count too: "abcdef" is
            // flagged as ascending.
            int d = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }

    /** 18 位（末位可为 X）或 15 位身份证号，18 位时校验出生日期与校验码 */
    public static boolean isIDValid(String id) {
        if (id == null) {
            return false;
        }
        // A 15-digit number passes on its format alone.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // For 18 characters, only the format and the check character are tested; the birth-date
        // digits are not parsed. The first 17 digits are weighted and summed, and sum % 11 indexes
        // codes: a sum of 167 gives 2, so the last character must be X, and a lower-case x also
        // passes through toUpperCase.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String codes = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == codes.charAt(sum % 11);
    }

    /** 18 位身份证的年龄（周岁）与性别（"男"/"女"） */
    public static Map<String, Object> identityCard18(String card) {
        // Expects an already validated 18-character number: positions 6-13 give year, month and
        // day, and position 16 gives the sex digit. Shorter input throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException in
        // identityInfo.
        return identityInfo(card.substring(6, 10), card.substring(10, 12), card.substring(12, 14),
                card.charAt(16) - '0');
    }

    /** 15 位身份证（年份为 19xx）的年龄与性别 */
    public static Map<String, Object> identityCard15(String card) {
        // Positions 6-11 hold a two-digit year, month and day, and position 14 holds the sex
        // digit. The century is always taken as 19.
        return identityInfo("19" + card.substring(6, 8), card.substring(8, 10), card.substring(10, 12),
                card.charAt(14) - '0');
    }

    /**
     * Age is the difference of years on the device clock, minus one while this year's birthday is
     * still ahead: a year difference of 30 with birth month 8 and current month 5 gives 29. An odd
     * sex digit maps to 男 and an even one to 女. The map stores "age" as an Integer and "sex" as a
     * String.
     */
    private static Map<String, Object> identityInfo(String year, String month, String day, int sexDigit) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(year);
        int m = Integer.parseInt(month), d = Integer.parseInt(day);
        int nowM = now.get(Calendar.MONTH) + 1;
        if (nowM < m || (nowM == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
            age--;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("age", age);
        map.put("sex", sexDigit % 2 == 1 ? "男" : "女");
        return map;
    }

    /**
     * 年龄是否在科室限制内：0 符合；1 不在 min-max 之间；2 小于 min（只有下限）；
     * 3 大于 max（只有上限）。限制为空或非数字时视为没有该限制。
     */
    public static int isValidAge(String age, String min, String max) {
        // Bounds are inclusive, so age 18 with min 18 returns 0. A missing or non-integer age
        // returns 0 and is never blocked. Example: age "5", min "6" and max "" give lo 6 and hi
        // null, so the lower-bound-only branch returns 2.
        Integer a = parseIntOrNull(age), lo = parseIntOrNull(min), hi = parseIntOrNull(max);
        if (a == null) {
            return 0;
        }
        if (lo != null && hi != null) {
            return a < lo || a > hi ? 1 : 0;
        }
        if (lo != null && a < lo) {
            return 2;
        }
        if (hi != null && a > hi) {
            return 3;
        }
        return 0;
    }

    private static Integer parseIntOrNull(String s) {
        try {
            // Trims before parsing, so " 12 " gives 12. Null, blank, decimal text such as "12.5"
            // and values outside the int range all give null.
            return s == null || s.trim().isEmpty() ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------- 文本与号码 ----------------

    /** 字数：汉字等记 1，ASCII 记 0.5，四舍五入 */
    public static long calculateLength(String text) {
        // Characters with codes 1 to 126 add 0.5 and all others add 1, and Math.round then rounds
        // halves up: "ab中" gives 2 and "a" gives 1. A null text throws NullPointerException.
        double len = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            len += (c > 0 && c < 127) ? 0.5 : 1;
        }
        return Math.round(len);
    }

    /** 卡号每 4 位加一个空格 */
    public static String getCardNum(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        // All whitespace is removed first. The lookahead then adds a space after a group of four
        // only when more characters follow, so there is never a trailing space: 13 digits come out
        // as groups of 4, 4, 4 and 1.
        return cardNo.replaceAll("\\s", "").replaceAll("(.{4})(?=.)", "$1 ");
    }

    /** 手机号中间 4 位打星：138****5678 */
    public static String getMobileNumber(String mobile) {
        // Input shorter than 11 characters is returned unmasked. Positions 3-6 are replaced, and
        // input longer than 11 keeps everything from position 7 on.
        if (mobile == null || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** 通讯录号码去掉空格、横线与 +86/86 前缀 */
    public static String getPhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        // Spaces and dashes are removed first so the prefix can be seen: "+86 138-1234-5678"
        // becomes "13812345678". A bare "86" is dropped only when the cleaned number is 13
        // characters long, so an 11-digit number that starts with 86 is kept.
        String n = number.replaceAll("[\\s-]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("86") && n.length() == 13) {
            n = n.substring(2);
        }
        return n;
    }

    /** 身份证号只留首末各 4 位 */
    public static String idCardReplaceWithStar(String idCard) {
        // Input of 8 characters or fewer is returned whole, since the two kept ends would cover
        // all of it. An 18-character number becomes 4 characters, 10 stars and 4 characters.
        if (idCard == null || idCard.length() <= 8) {
            return idCard == null ? "" : idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * 下标 start 起到 length+end（end 为负数时从末尾算，不含）的字符换成 *。
     */
    public static String getStarString(int start, int end, String content) {
        if (content == null) {
            return "";
        }
        // A negative end counts back from the length: "13812345678" with start 3 and end -4 gives
        // stop 7 and "138****5678". An empty, reversed or out-of-bounds range returns the content
        // unchanged instead of throwing.
        int stop = end < 0 ? content.length() + end : end;
        if (start < 0 || start >= stop || stop > content.length()) {
            return content;
        }
        StringBuilder sb = new StringBuilder(content);
        for (int i = start; i < stop; i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /** 首字母（大写）；汉字等非字母开头时为 "#" */
    public static String getFirstLetter(String name) {
        // Only ASCII A-Z letters map to themselves after upper-casing. Digits, symbols, other
        // scripts, null and empty names all fall into the "#" group.
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public static String getSortKey(String text) {
        return Utils.getSortKey(text);
    }

    public static String md5s32(String text) {
        return Utils.md5s32(text);
    }

    /**
     * H5 页地址加上当前用户参数 mobile、user_id、merchant_id（为空的不加）。
     */
    public static String getWebSite(String url, String mobile, String userId, String merchantId) {
        // Parameters are added in the fixed order mobile, user_id, merchant_id, and each one is
        // skipped when empty. A null url gives "" with no parameters.
        if (url == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        appendParam(sb, "mobile", mobile);
        appendParam(sb, "user_id", userId);
        appendParam(sb, "merchant_id", merchantId);
        return sb.toString();
    }

    private static void appendParam(StringBuilder sb, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The '?' test scans the whole builder, so on a URL without a query the first added
        // parameter uses '?' and later ones use '&'. On a URL that already has a query, every
        // parameter uses '&'. Only the value is encoded with Uri.encode; the key is appended as it
        // is.
        sb.append(sb.indexOf("?") >= 0 ? '&' : '?').append(key).append('=').append(Uri.encode(value));
    }

    /** 头像地址：完整地址原样返回，相对路径拼上 HTTP_HOST */
    public static String getSmallHeadUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // A relative path is appended to HTTP_HOST with no separator inserted, so the '/' must
        // come from the host or the path.
        return isHttpUrl(path) ? path : Configuration.HTTP_HOST + path;
    }

    public static String getBigHeadUrl(String path) {
        // Returns the same address as getSmallHeadUrl.
        return getSmallHeadUrl(path);
    }

    // ---------------- 数字与金额 ----------------

    /** 由已加载条数算出下一页页码 */
    public static int getCurPage(int size, int pageSize) {
        return Utils.getCurPage(size, pageSize);
    }

    public static String numberFormat(double value) {
        return Utils.numberFormat(value);
    }

    public static String numberFormat(String value) {
        return Utils.numberFormat(value);
    }

    public static String numberFormat4(double value) {
        // Formats with four decimals: 1.5 gives "1.5000".
        return new DecimalFormat("0.0000").format(value);
    }

    /** 千分位、两位小数：1,234.50 */
    public static String numberCommaFormat(String value) {
        // Input goes through parseMoney, so "¥1234.5" gives "1,234.50", and empty or unparsable
        // text gives "0.00".
        return new DecimalFormat("#,##0.00").format(parseMoney(value));
    }

    public static String getMoney(String value) {
        return numberFormat(value);
    }

    /** 链上积分保留 4 位小数 */
    public static String chainFormat(double value) {
        return new DecimalFormat("0.0000").format(value);
    }

    /** 四舍五入到两位小数的文本 */
    public static String format45(double value) {
        // Double.toString gives the shortest decimal text, so 2.675 is rounded as the decimal
        // 2.675 and yields "2.68". new BigDecimal(2.675) would hold the binary value just below it
        // and yield "2.67". toPlainString keeps exponent notation out of very large or very small
        // results.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static double format45ToDouble(double value) {
        // Uses the same rounding as format45 but returns a double, so trailing zeros are not kept:
        // 1.5 stays 1.5.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double doubleAdd(double a, double b) {
        return Utils.doubleAdd(a, b);
    }

    public static double doubleSubtract(double a, double b) {
        return Utils.doubleSubtract(a, b);
    }

    public static double doubleMultiply(double a, double b) {
        return Utils.doubleMultiply(a, b);
    }

    /** 一万及以上显示为 "1.2万" */
    public static String formatNum(long num) {
        // Values below 10000, including every negative value, are shown as they are. From 10000
        // on, the value is divided by 10000 and shown with at most one decimal: 12345 gives
        // "1.2万", and 10000 gives "1万" because "0.#" drops a zero decimal.
        if (num < 10000) {
            return String.valueOf(num);
        }
        return new DecimalFormat("0.#").format(num / 10000d) + "万";
    }

    public static String formatNum(int num) {
        return formatNum((long) num);
    }

    public static String getBytesToMBString(long bytes) {
        return Utils.getBytesToMBString(bytes);
    }

    /** 距离（米）显示为公里 */
    public static String showDistance(double meters) {
        // Even short distances are shown in kilometres with one decimal: 1234 m gives "1.2km".
        return new DecimalFormat("0.0").format(meters / 1000) + "km";
    }

    public static String showDis(double meters) {
        return showDistance(meters);
    }

    public static String showDisByKm(double meters) {
        return showDistance(meters);
    }

    /** "¥" 与小数部分使用 style */
    public static SpannableStringBuilder getAmoutStyle(Context context, String text, int style) {
        return Utils.getAmoutStyle(context, text, style);
    }

    /** 金额文本：小数点及之后的部分缩小显示 */
    public static SpannableStringBuilder getAccountStyle(Context context, String text) {
        // Everything from the first '.' to the end is drawn at 70% size, so "12.50" shrinks ".50".
        // Text without a dot gets no span, and null is treated as "".
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int dot = builder.toString().indexOf('.');
        if (dot >= 0) {
            builder.setSpan(new android.text.style.RelativeSizeSpan(0.7f), dot, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static SpannableStringBuilder getAmoutStyle(Context context, String text) {
        // This two-argument form goes to getAccountStyle, not to the Utils-based styling of the
        // three-argument form.
        return getAccountStyle(context, text);
    }

    // ---------------- 时间 ----------------

    public static String FormatTime(long millis, String pattern) {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between threads. Times are formatted in the device's default time zone with the Chinese
        // locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 按 pattern 解析为毫秒；解析失败为 0 */
    public static long date2Time(String date, String pattern) {
        // A null date or pattern raises NullPointerException, which is caught together with
        // ParseException; both give 0, so date2TimeStamp returns "0" for such input. A malformed
        // pattern throws IllegalArgumentException, which is not caught.
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 按 pattern 解析为秒级时间戳文本 */
    public static String date2TimeStamp(String date, String pattern) {
        // Integer division drops the milliseconds: 1500 ms gives "1".
        return String.valueOf(date2Time(date, pattern) / 1000);
    }

    public static boolean isSameDate(Date a, Date b) {
        // Compares year and day of year in the default time zone, so the time of day is ignored. A
        // null date throws.
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTime(a);
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** 秒数显示为 mm:ss，超过一小时为 h:mm:ss */
    public static String formatDuration(int seconds) {
        // 3725 s splits into 1 h, 2 min and 5 s and gives "1:02:05". 65 s gives "01:05" with no
        // hour field.
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** 评论时间：刚刚 / x分钟前 / x小时前 / x天前 / yyyy-MM-dd */
    public static String formatVideoTime(long millis) {
        // The difference is in whole seconds, and a future timestamp gives a negative difference
        // that shows as 刚刚. For example, 7200 s ago gives "2小时前". Thirty days (2592000 s) or more
        // falls through to the full date.
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 30) {
            return diff / 86400 + "天前";
        }
        return FormatTime(millis, "yyyy-MM-dd");
    }

    /** 直播开播时间 MM-dd HH:mm */
    public static String formatLiveListTime(long millis) {
        return FormatTime(millis, "MM-dd HH:mm");
    }

    // ---------------- 屏幕与视图 ----------------

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 1.5 dp at
        // density 3.0 gives 4.5 + 0.5, which is 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 状态栏高度（px） */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name. If it is not found, the id
        // is 0 and the result is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 弹窗时把页面调暗（1 为不透明） */
    public static void darkenBackgroud(Activity activity, float alpha) {
        Utils.darkenBackgroud(activity, alpha);
    }

    /** TextView 上方图标 */
    public static void drawTop(Context context, TextView textView, int drawableId) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size; otherwise the bounds would be empty and the icon would not show. A missing
        // resource leaves the top slot cleared.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /** 把整个可滚动视图（含屏幕外部分）画成图片 */
    public static Bitmap loadBitmapFromView(ViewGroup view) {
        // The height is the sum of the children's heights, which matches the content only when the
        // children stack vertically, as with a scroll container holding one child. Math.max keeps
        // the height at least 1 because createBitmap rejects 0. The view must already be laid out
        // with a non-zero width.
        int height = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            height += view.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void copy(Context context, String text) {
        // The clip is labelled "text". Nothing is copied when the clipboard service is
        // unavailable.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    // ---------------- 网络与应用 ----------------

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }

    public static boolean isPackageAvilible(Context context, String packageName) {
        return Utils.isPackageAvilible(context, packageName);
    }

    public static boolean isWeiBoClientAvailable(Context context) {
        return Utils.isWeiBoClientAvailable(context);
    }

    /** 记下推送绑定状态 */
    public static void setBind(Context context, boolean bind) {
        // The state is stored under "bind_flag" in SharedPrefs.
        SharedPrefs.getInstance(context).putBoolean("bind_flag", bind);
    }

    // ---------------- 文件 ----------------

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储剩余空间（MB） */
    public static long getAvaiableSpace() {
        return Utils.getAvaiableSpace();
    }

    public static boolean isFolderExists(String path) {
        return Utils.isFolderExists(path);
    }

    /** 删除目录下的文件；deleteThis 时连同（已清空的）目录 */
    public static void deleteFolderFile(String path, boolean deleteThis) {
        Utils.deleteFolderFile(path, deleteThis);
    }

    /** 清空图片目录 */
    public static void clearPic(String dir) {
        // Removes the files inside the directory and keeps the directory itself.
        deleteFolderFile(dir, false);
    }

    /** 清除分享时下载的图片 */
    public static void clearWeiboPic() {
        deleteFolderFile(Configuration.pic_dir, false);
    }

    /** 清除图片缓存目录 */
    public static void clearImageCache() {
        // Clears two directories, the saved-image path and the downloaded-picture path, and keeps
        // both directories.
        deleteFolderFile(Configuration.SAVE_IMAGE_PATH, false);
        deleteFolderFile(Configuration.download_pic_dir, false);
    }

    /** 下载到 path；成功返回 true */
    public static boolean downloadFile(String url, String path) {
        // Only http or https URLs with a non-empty path are attempted. Both timeouts are 15 s, and
        // any status other than 200 returns false before the file is created.
        if (!isHttpUrl(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(path);
            // Missing parent directories are created. The result of mkdirs is not checked, so a
            // failure shows up as an exception from FileOutputStream.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // try-with-resources closes both streams before true is returned, so the file is fully
            // written when the caller sees success. Each read copies up to 8 KB.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // disconnect runs on every path, including the early false return and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 语音文件下载到本地（同 downloadFile）；overwrite 为 false 且已存在时不再下载 */
    public static boolean Url2AMR(String url, String localPath, boolean overwrite) {
        // With overwrite false, an existing file counts as success with no network access. With
        // overwrite true, the file is downloaded again and replaced.
        if (!overwrite && new File(localPath).exists()) {
            return true;
        }
        return downloadFile(url, localPath);
    }

    public static boolean saveBmpToFile(Bitmap bitmap, String path) {
        // Writes JPEG at quality 100 whatever the path's extension, and returns the result of
        // compress. A null bitmap returns false without touching the file.
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 通知相册扫描新图片 */
    public static void scanPhotos(String path, Context context) {
        Utils.scanPhotos(path, context);
    }

    /** 相册 content:// 地址对应的文件路径；file:// 直接取路径 */
    public static String getImageUrl(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 调试日志（Configuration.LOG_DEBUG 时输出） */
    public static void log(String tag, String msg) {
        if (Configuration.LOG_DEBUG) {
            // String.valueOf turns a null message into "null" before it reaches Log.d.
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * SHA-1 (hex, upper case) of the certificate the release is signed with; whoever signs the
     * release sets it. While it is empty no signature matches and JavaValidateSign fails.
     */
    public static final String APP_SIGN_SHA1 = "";

    /** Whether the installed package is signed with the release certificate (APP_SIGN_SHA1). */
    @SuppressWarnings("deprecation")
    public static boolean JavaValidateSign(Context context) {
        // Each signing certificate is hashed and turned into upper-case hex, two characters per
        // byte, and the first match returns true. One MessageDigest serves every certificate
        // because digest() resets it after each call. Any exception returns false.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            for (android.content.pm.Signature sign : info.signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : sha1.digest(sign.toByteArray())) {
                    hex.append(String.format("%02X", b & 0xff));
                }
                if (!APP_SIGN_SHA1.isEmpty() && APP_SIGN_SHA1.equalsIgnoreCase(hex.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** The text encrypted with AES/ECB (Base64), as the pay passwords are; "" when it cannot be. */
    public static String getEncryptString(String text) {
        try {
            // A null text is encrypted as "" instead of being passed on as null.
            return AesEcb.Encrypt(text == null ? "" : text, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** TextView 左侧图标 */
    public static void drawLeft(Context context, TextView textView, int drawableId) {
        // Sets the bounds the same way as drawTop, but for the left slot.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /** volley 请求失败时给用户看的原因。 */
    public static String checkErrorType(VolleyError error) {
        // The class is fully qualified because the imported com.mellanix.base.utils.Utils has the
        // same simple name.
        return com.cn.tc.client.eetopin.utils.Utils.checkErrorType(error);
    }
}
