/*
 * Helpers for contacts, brand lists and the IM service. All methods forward to AppUtils or
 * PinyinTool except writeToFile, which writes a text file itself.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

/**
 * 通讯录、品牌列表与 IM 服务用到的工具；与 {@link AppUtils} 相同的功能转给它。
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String buildUrl(String url, String mobile, String userId, String merchantId) {
        return AppUtils.getWebSite(url, mobile, userId, merchantId);
    }

    public static boolean isValidUrl(String url) {
        return AppUtils.isHttpUrl(url);
    }

    public static boolean isNotFastClick() {
        return AppUtils.checkTime();
    }

    public static boolean isSameDay(Date a, Date b) {
        return AppUtils.isSameDate(a, b);
    }

    public static void logout(Context context, boolean stopIm, boolean toLogin) {
        AppUtils.logout(context, stopIm, toLogin);
    }

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        AppUtils.darkenBackgroud(activity, alpha);
    }

    /** dp 转像素 */
    public static int dp2px(Context context, float dp) {
        return AppUtils.dp2px(context, dp);
    }

    /** 汉字转拼音 */
    public static String toPinyin(String text) {
        return PinyinTool.getStringPinYin(text);
    }

    /** 拼音的排序字母：大写首字母，非字母为 "#" */
    public static String getSortLetter(String pinyin) {
        return AppUtils.getFirstLetter(pinyin);
    }

    /** 写入文本文件；append 为 true 时追加 */
    public static boolean writeToFile(String text, String path, boolean append) {
        // Missing parent folders are created first. With append false the file is created or
        // truncated, null text writes an empty file, and the platform default charset is used.
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer writer = new FileWriter(file, append)) {
            writer.write(text == null ? "" : text);
            return true;
        } catch (IOException e) {
            // IO errors are printed and reported only through the false return value.
            e.printStackTrace();
            return false;
        }
    }
}
