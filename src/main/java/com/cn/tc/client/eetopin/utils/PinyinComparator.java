/*
 * Orders merchants so that those whose sort key starts with an uppercase A–Z letter come before
 * all others. Inside each group, ties are broken by comparing the raw first-letter strings, not
 * the sort keys. Lowercase keys count as non-letters.
 */
package com.cn.tc.client.eetopin.utils;

import com.cn.tc.client.eetopin.entity.MerchantItem;

import java.util.Comparator;

/**
 * 按首字母排序，字母开头的排在前面，其他排在后面
 */

public class PinyinComparator implements Comparator<MerchantItem> {

    @Override
    public int compare(MerchantItem o1, MerchantItem o2) {
        char a1 = AppUtils.getSortKey(o1.getFirstletter()).charAt(0);
        char a2 = AppUtils.getSortKey(o2.getFirstletter()).charAt(0);

        if ((a1 >= 'A' && a1 <= 'Z') && (a2 < 'A' || a2 > 'Z')) {
            return -1;
        } else if ((a1 < 'A' || a1 > 'Z') && (a2 >= 'A' && a2 <= 'Z')) {
            return 1;
        } else {
            // 同为字母或同为非字母时按首字母比较
            return o1.getFirstletter().compareTo(o2.getFirstletter());
        }

    }

}
