/*
 * Converts a two-element list with CommonUtil.toArray and checks that the array keeps the values
 * and their order.
 */
package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.Arrays;

/** The list helpers of the older screens. */
public class CommonUtilTest {

    @Test
    public void listOfStringsBecomesAStringArray() {
        String[] names = CommonUtil.toArray(Arrays.asList("北京", "上海"));
        assertArrayEquals(new String[]{"北京", "上海"}, names);
    }
}
