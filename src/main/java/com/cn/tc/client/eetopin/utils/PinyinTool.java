/*
 * Converts Chinese text to pinyin without tones using pinyin4j, with one output format set up once
 * in the static block that writes ü as its Unicode character. getStringPinYin walks the string one
 * char at a time and appends either the first reading the library returns or, when there is none,
 * the char itself. For example, "中文1" becomes "zhongwen1".
 */
package com.cn.tc.client.eetopin.utils;

import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinTool {
    public static List<Map<String, Map<String, String>>> list = null;

    public static Map<String, Map<String, String>> map = null;

    public static Map<String, String> pMap = null;

    public static List<String> strList = null;

    /**
     * Shared between calls: it holds the array from the most recent lookup until
     * getCharacterPinYin reads it.
     */
    private static String[] pinyin;

    public static HanyuPinyinOutputFormat format = null;

    static {
        format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    }

    /**
     * 获取单个字符的拼音(不带声调)，非汉字返回 null
     */
    private static String getCharacterPinYin(char src) {
        try {
            pinyin = PinyinHelper.toHanyuPinyinStringArray(src, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        if (pinyin == null)
            return null;
        // 多音字只取第一个读音
        return pinyin[0];
    }

    /**
     * 将字符串转换为拼音，非汉字字符原样保留
     */
    public static String getStringPinYin(String src) {
        StringBuilder sb = new StringBuilder();
        String tempStr = null;
        for (int i = 0; i < src.length(); i++) {
            tempStr = getCharacterPinYin(src.charAt(i));
            if (tempStr == null) {
                sb.append(src.charAt(i));
            } else {
                sb.append(tempStr);
            }
        }
        return sb.toString();
    }


}
