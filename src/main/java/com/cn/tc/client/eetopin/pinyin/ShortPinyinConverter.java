package com.cn.tc.client.eetopin.pinyin;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns a name into its short pinyin: the first pinyin letter of each Chinese character, other
 * characters kept as they are (e.g. "张三" gives "zs"), through pinyin4j.
 */
public final class ShortPinyinConverter {
    private static volatile ShortPinyinConverter instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private ShortPinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static ShortPinyinConverter getInstance(Context context) {
        if (instance == null) {
            synchronized (ShortPinyinConverter.class) {
                if (instance == null) {
                    instance = new ShortPinyinConverter();
                }
            }
        }
        return instance;
    }

    public String toShortPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            sb.append(pinyins != null && pinyins.length > 0 && !pinyins[0].isEmpty() ? pinyins[0].charAt(0) : c);
        }
        return sb.toString();
    }
}
