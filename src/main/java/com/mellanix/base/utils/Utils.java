/*
 * Static helpers that hold no instance state: masking and formatting of strings and numbers, regex
 * checks on user input, decimal arithmetic routed through BigDecimal, QR code bitmaps built with
 * ZXing, file and external-storage queries, and Android system lookups for networks, installed
 * packages, running services and window dimming. The one piece of shared state is the static
 * curTime timestamp, which only the checkTime overloads read and write to throttle repeated
 * actions. Overloads chain into a single worker: createQRImage calls createQRImageWithColor, and
 * each numberFormat variant ends in numberFormat(double, String). Apart from checkTime, the
 * methods do not depend on call order.
 */
package com.mellanix.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    public static final String DAYFORMAT = "yyyy-MM-dd";
    /**
     * Time in milliseconds of the last call that checkTime(long) let through; it starts at 0, so
     * the first call passes, and being static it is shared across callers.
     */
    private static long curTime;

    /**
     * Splits str into groups of four with single spaces between them. The loop runs to iStep =
     * length + length / 4 and inserts a space at each index divisible by 5; each insertion shifts
     * the rest right, so the groups stay four wide. For "12345678", iStep is 10, spaces land at 0
     * and 5 to give " 1234 5678", and the leading space is then removed to give "1234 5678". str
     * must be non-empty, since deleteCharAt(0) needs a character.
     */
    public static String addBlank(String str) {
        StringBuilder sb = new StringBuilder(str);
        int length = sb.length();
        int iStep = length / 4 + length; // 插入空格后的长度
        for (int i = 0; i < iStep; i++) {
            if (i % 5 == 0)
                sb.insert(i, " ");
        }
        sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * 验证账号
     *
     * @param account
     */
    public static boolean checkAccount(String account) {
        // Accepts one or more ASCII letters or digits and nothing else, so an empty string or any
        // space, underscore or non-ASCII character gives false.
        String p = "^[A-Za-z0-9]+$";
        if (Pattern.matches(p, account)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Throttle with a one-second window; see checkTime(long).
     */
    public static boolean checkTime() {
        return checkTime(1000L);
    }

    /**
     * 版本号比较
     *
     * @param newVersion
     * @param curVersion
     * @return true：有新版本 false：当前为最新版本 或 当前版本高于正式版本
     */
    public static boolean checkVersion(String newVersion, String curVersion) {
        // Compares numeric segments left to right over the shorter length. For example, "1.10.0"
        // against "1.9.5" gives true because 10 > 9. If all shared segments are equal, the result
        // is true only when the new version has more segments, as with "1.2.1" against "1.2". A
        // non-numeric segment or null input is caught and also gives true.
        try {
            if (newVersion.equals(curVersion)) {
                return false;
            }
            String sRemoteVer[] = newVersion.split("\\.");
            String sLocalVer[] = curVersion.split("\\.");
            if (sRemoteVer == null || sLocalVer == null) {
                return true;
            }
            int maxLen = Math.min(sRemoteVer.length, sLocalVer.length);
            for (int i = 0; i < maxLen; i++) {
                int iRemote = Integer.valueOf(sRemoteVer[i]).intValue();
                int iLocal = Integer.valueOf(sLocalVer[i]).intValue();
                if (iRemote > iLocal) {
                    return true;
                } else if (iRemote < iLocal) {
                    return false;
                }
            }
            return sRemoteVer.length > sLocalVer.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 创建二维码图片
     */
    public static Bitmap createQRImage(String url, final int width, final int height) {
        // Same as createQRImageWithColor with black modules on white.
        return createQRImageWithColor(url, width, height, Color.BLACK);
    }

    /**
     * Encodes url into a QR BitMatrix sized width by height, paints dark modules in color and
     * light ones opaque white, then crops away the white margin. Returns null for a null or empty
     * url or when ZXing throws WriterException.
     */
    public static Bitmap createQRImageWithColor(String url, final int width, final int height, int color) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Setting the character set to UTF-8 makes non-ASCII text in url encode as UTF-8
            // bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // b marks that the first dark module has been found; the scan is row-major, so (X, Y)
            // ends up as the leftmost dark pixel in the topmost row that has one.
            boolean b = false;
            int X = 0, Y = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        if (!b) {
                            Y = y;
                            X = x;
                            b = true;
                        }
                        pixels[y * width + x] = color;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            // 生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // 将要转换的原二维数组的x,y坐标
            int x = X - 0;
            int y = Y - 0;
            // The crop treats the margin as equal on opposite sides: it starts at (x, y) and trims
            // x from left and right and y from top and bottom. With width and height 200 and the
            // first dark pixel at (20, 20), the result is a 160 by 160 bitmap taken from (20, 20).
            // When x is 0, as when the matrix has no dark pixels, the uncropped bitmap is
            // returned.
            if (x > 0) {
                int T = x;
                int L = y;
                int B = width - (2 * T);
                int H = height - (2 * L);
                // 最左边X,最左边Y,要切的宽度,要切的长度 開始切图
                if (T >= 0 && L >= 0) {
                    Bitmap resizeBitmapWhite = Bitmap.createBitmap(bitmap,
                            x, y, B, H);
                    return resizeBitmapWhite;
                } else
                    return bitmap;
            } else {
                return bitmap;
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 动态调节背景透明度
     *
     * @param act
     * @param alpha
     */
    public static void darkenBackgroud(Activity act, Float alpha) {
        // Alpha must lie in 0 to 1; any other value leaves the window unchanged.
        if (alpha < 0 || alpha > 1) {
            return;
        }
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = alpha;
        // At 1 the dim-behind flag is cleared; any lower value sets it. The alpha change only
        // takes effect when setAttributes writes lp back.
        if (alpha == 1) {
            act.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        act.getWindow().setAttributes(lp);
    }

    /**
     * 删除目录（文件夹）下的文件，可选是否删除空目录本身
     *
     * @param filePath       被删除目录的文件路径
     * @param deleteThisPath 是否删除空目录
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // Recursively deletes every file under filePath, or filePath itself when it is a file. A
        // directory is removed only when deleteThisPath is true and it is empty after its children
        // are processed; the flag is passed down, so when it is false each subdirectory is kept as
        // an empty folder. Null, empty or missing paths do nothing, and an exception is printed
        // and ends only the call that raised it.
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (!file.exists())
                    return;
                if (file.exists() && file.isDirectory()) {// 如果是文件夹
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file1 = files[i];
                        deleteFolderFile(file1.getAbsolutePath(), deleteThisPath);// 递规的方式删除文件夹
                    }
                }
                if (!file.isDirectory()) {// 如果是文件
                    boolean result = file.delete();
                    LogUtils.d("", "delete file result=" + result + ",file=" + filePath);
                } else if (file.listFiles().length == 0) {// 目录
                    if (deleteThisPath) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double doubleAdd(double v1, double v2) {
        // Each double goes through Double.toString so BigDecimal works on its shortest decimal
        // form instead of the exact binary value; 0.1 plus 0.2 thus returns 0.3, not
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double doubleMultiply(double v1, double v2) {
        // Same decimal-string conversion as doubleAdd; 1.1 times 3 returns 3.3 rather than
        // 3.3000000000000003.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double doubleSubtract(double v1, double v2) {
        // Same decimal-string conversion as doubleAdd; 1.0 minus 0.9 returns 0.1 rather than
        // 0.09999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Age in whole years from birthDay to the current local time; a birthDay later than now gives
     * 0.
     */
    public static int getAgeByBirth(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            return 0;
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Starts from the year difference and subtracts one when this year's birthday is still
        // ahead, meaning the current month is earlier than the birth month, or the month matches
        // and the day is earlier. Someone born 30 calendar years ago whose birthday is tomorrow
        // gets 29. Calendar.MONTH is zero-based, but both sides use it, so the comparison holds.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Applies the text appearance id to the first "¥" and to everything after the first ".",
     * leaving the integer part in the view's own style. For "¥12.50" the spans cover index 0 to 1
     * and 4 to 6, the "50". The fraction span is inclusive at its end, so text appended later
     * inherits that style.
     */
    public static SpannableStringBuilder getAmoutStyle(Context context, String string, int id) {
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        if (string.contains("¥")) {
            style.setSpan(new TextAppearanceSpan(context, id), string.indexOf("¥"), string.indexOf("¥") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (string.contains(".")) {
            style.setSpan(new TextAppearanceSpan(context, id), string.indexOf(".") + 1, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * 获取可用的存储空间
     *
     * @return 可用空间（MB）
     */
    public static long getAvaiableSpace() {
        // Free space on external storage in whole megabytes, from block size times available
        // blocks, truncated by integer division; 0 when storage is not mounted. The product is
        // taken in long arithmetic, so large volumes do not overflow int.
        long size = 0;
        // 判断是否存在sd卡
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File path = Environment.getExternalStorageDirectory(); // 取得sd卡文件路径
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = blockSize * availableBlocks / (1024 * 1024);
        }
        return size;
    }

    /**
     * 将byte转化成MB
     *
     * @param length
     */
    public static String getBytesToMBString(long length) {
        // Dividing by 1024 * 1024 as a double keeps the fraction, so 1572864 bytes gives "1.50Mb".
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.ENGLISH, "%.2fMb", length / (1024
                * 1024d));
    }

    /**
     * 通过当前列表条数 计算列表所在页
     *
     * @param pos
     * @param count
     */
    public static int getCurPage(int pos, int count) {
        // The page after the one holding item number pos, with count items per page. With count
        // 10, pos 0 gives 1, pos 10 gives 9 / 10 + 2 = 2, and pos 11 gives 3. count must be
        // non-zero whenever pos is positive.
        if (pos <= 0) {
            return 1;
        } else {
            return (pos - 1) / count + 2;
        }
    }

    /**
     * Styles s1 like getAmoutStyle, then the digits after the first "." in s2, shifting s2's
     * offsets by s1.length() because the spans sit on the joined text. For s1 "¥1.00" and s2
     * "/2.50", the spans cover "¥", "00" and "50".
     */
    public static SpannableStringBuilder getDetail(Context context, String s1, String s2, int id) {
        SpannableStringBuilder style = new SpannableStringBuilder(s1+s2);
        if (s1.contains("¥")) {
            style.setSpan(new TextAppearanceSpan(context, id), s1.indexOf("¥"), s1.indexOf("¥") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (s1.contains(".")) {
            style.setSpan(new TextAppearanceSpan(context, id), s1.indexOf(".") + 1, s1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (s2.contains(".")) {
            style.setSpan(new TextAppearanceSpan(context, id), s1.length()+s2.indexOf(".") + 1, (s1+s2).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * 获取SD卡绝对路径
     *
     * @return SD卡绝对路径
     */
    public static String getSDCardAbsolutePath() {
        // Returns the external storage root with a trailing "/" so callers can append file names
        // directly, or null when storage is not mounted.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) { // 判断sdcard是否存在
            File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
            return path.getPath() + "/";
        }
        return null;
    }

    /**
     * Returns the first character upper-cased if it is A to Z, otherwise "#". "bob" gives "B",
     * "9lives" gives "#", and null or empty gives "#".
     */
    public static String getSortKey(String sortKeyString) {
        String key = "#";
        if (TextUtils.isEmpty(sortKeyString)) {
            return key;
        }
        String sortString = sortKeyString.substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            return sortString;
        }
        return key;
    }

    // 只保留前三段版本号
    public static String getVersion(String version) {
        String[] parts = version.split("\\.");
        return parts.length > 3 ? parts[0] + "." + parts[1] + "." + parts[2] : version;
    }

    /**
     * Creates the directory and any missing parents when the path does not exist, returning
     * whether mkdirs succeeded; an existing path, file or directory, returns true.
     */
    public static boolean isFolderExists(String mkdir) {
        File file = new File(mkdir);
        if (!file.exists()) {
            if (file.mkdirs()) {// 创建文件夹
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public static boolean isMailboxValid(String email) {
        Pattern p = Pattern.compile("^([\\.a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$"); // 验证邮箱的正则表达式
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == mgr)
            return false;
        // Scans each network the manager reports, logging its type name under its index as the
        // tag, and returns true on the first that is connected with type name MOBILE or WIFI,
        // ignoring case. A connected network with any other type name does not count.
        NetworkInfo[] info = mgr.getAllNetworkInfo();
        if (null != info) {
            for (int i = 0; i < info.length; i++) {
                Log.i(String.valueOf(i), info[i].getTypeName());
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    if (info[i].getTypeName().equalsIgnoreCase("MOBILE"))
                        return true;
                    if (info[i].getTypeName().equalsIgnoreCase("WIFI"))
                        return true;
                }
            }
        }
        return false;
    }

    public static boolean isPackageAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Collects the package name of each installed package and checks for an exact,
        // case-sensitive match with packageName; a null list from the manager gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 验证密码
     *
     * @param password
     */
    public static boolean isPasswordValid(String password) {
        if (password.length() < 6 || password.length() > 16) {
            return false;
        } else {
            // Past the 6 to 16 length check, the pattern needs 8 to 16 characters in the ASCII
            // range "!" to "~", with either at least one letter and one non-letter or at least one
            // digit and one non-digit. "abc12345" passes; "abcdefgh" fails.
            return Pattern
                    .compile(
                            "^(?=.*?[a-zA-Z])(?=.*?[^a-zA-Z])[\\!-\\~]{8,16}$||^(?=.*?[0-9])(?=.*?[^0-9])[\\!-\\~]{8,16}$")
                    .matcher(password).matches();
        }
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        Pattern p1 = null;
        Matcher m = null;
        boolean b = false;
        // Eleven digits starting with 1; "13812345678" matches, while spaces, a leading "+86" or
        // any other length fail.
        p1 = Pattern.compile("^(1)[0-9]{10}$"); // 验证手机号
        m = p1.matcher(phoneNumber);
        b = m.matches();
        return b;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many running services as the system will report.
        // serviceName must be a fully qualified class name, since it is compared with each service
        // component's class name.
        List<RunningServiceInfo> servicesList = manager
                .getRunningServices(Integer.MAX_VALUE);
        if (null == servicesList || servicesList.size() == 0) {
            return false;
        }

        Iterator<RunningServiceInfo> l = servicesList.iterator();
        while (l.hasNext()) {
            RunningServiceInfo si = l.next();
            if (serviceName.equals(si.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the installed packages looking for one hard-coded package name; a null list gives
     * false.
     */
    public static boolean isWeiBoClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (null != packages) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 32位MD5操作
     *
     * @param s
     */
    public static String md5s32(String s) {
        // Hashes s.getBytes(), which uses the platform default charset, and returns "" if MD5 is
        // unavailable.
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(s.getBytes());

            byte[] bytesRet = md5.digest();
            StringBuffer sbRet = new StringBuffer("");

            int iTemp = 0;
            for (int i = 0; i < bytesRet.length; i++) {
                // Each signed byte is shifted into 0 to 255 and written as two lowercase hex
                // digits, padding with "0" below 16, so the 16-byte digest yields 32 characters; a
                // byte of -1 becomes 255 and "ff", and 5 becomes "05".
                iTemp = bytesRet[i];
                if (iTemp < 0) {
                    iTemp += 256;
                }
                if (iTemp < 16) {
                    sbRet.append("0");
                }
                sbRet.append(Integer.toHexString(iTemp));
            }

            return sbRet.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 按指定格式格式化数字
     **/
    public static String numberFormat(double value, String pattern) {
        // DecimalFormat rounds half-even and uses the default locale's symbols; with pattern "#0",
        // 2.5 gives "2".
        DecimalFormat fnum = new DecimalFormat(pattern);
        String e = fnum.format(value);
        return "" + e;
    }

    /**
     * Broadcasts a media-scanner request for the file so the system media index picks it up.
     */
    public static void scanPhotos(String filePath, Context mcontext) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        mcontext.sendBroadcast(intent);
    }

    /**
     * Returns false while fewer than time milliseconds have passed since the last call that
     * returned true, without moving curTime, so rapid calls do not extend the window. Once the gap
     * reaches time it stores the current tick and returns true. With time 1000, calls 400 and 1100
     * ms after a passing call give false, then true.
     */
    public static boolean checkTime(long time) {
        long tick = System.currentTimeMillis();
        if (tick - curTime < time)
            return false;
        else
            curTime = tick;
        return true;
    }

    /**
     * Two decimal places with at least one integer digit; 3 gives "3.00".
     */
    public static String numberFormat(double value) {
        DecimalFormat d1 = new DecimalFormat("#0.00");
        return numberFormat(value, "#0.00");
    }

    /**
     * A string that Double.parseDouble rejects is logged and formatted as 0, so "abc" with "#0.00"
     * gives "0.00".
     */
    public static String numberFormat(String value, String pattern) {
        double doubleValue = 0d;
        try {
            doubleValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return numberFormat(doubleValue, pattern);
    }

    /**
     * Two-decimal form of a numeric string; "7.456" gives "7.46".
     */
    public static String numberFormat(String value) {
        return numberFormat(value, "#0.00");
    }

    /** 姓名只显示最后一个字，其余为 *：张三丰 → **丰 */
    public static String formatName(String name) {
        // A one-character name comes back unchanged; null or empty gives "".
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /** 证件号只显示首末各 4 位 */
    public static String formatIdCard(String idCard) {
        // Strings of 8 or fewer characters are returned unmasked, since the first and last four
        // already cover them; null gives "". A 10-character "1234567890" becomes "1234**7890".
        if (TextUtils.isEmpty(idCard) || idCard.length() <= 8) {
            return idCard == null ? "" : idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /** 手机号中间 4 位为 *：138****5678 */
    public static String formatMobile(String mobile) {
        // Inputs shorter than 11 characters come back unmasked, null as "". Indexes 3 to 6 become
        // four asterisks and everything from index 7 on is kept, so a longer input keeps all its
        // trailing characters.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** 是否含有数字（详细地址需有门牌号） */
    public static boolean containsDigit(String text) {
        // True when text holds at least one digit anywhere; null gives false.
        return text != null && text.matches(".*\\d.*");
    }

    /**
     * The view with id under source, as cls, for a generated view binding; who names the bound
     * field in the message when the layout lacks it.
     */
    public static <T> T findRequiredViewAsType(android.view.View source, int id, String who, Class<T> cls) {
        // The resource entry name is looked up only on failure, to name the missing id in the
        // message. cls.cast throws ClassCastException when the view found is not of type cls.
        android.view.View view = source.findViewById(id);
        if (view == null) {
            String name = source.getResources().getResourceEntryName(id);
            throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                    + " was not found.");
        }
        return cls.cast(view);
    }
}
