package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Names turned into toneless pinyin (pinyin4j), the key lists are sorted and searched by. */
@RunWith(RobolectricTestRunner.class)
public class PinyinToolTest {

    @Test
    public void chineseBecomesTonelessPinyinAndOtherCharactersStay() {
        assertEquals("zhangsan", PinyinTool.getStringPinYin("张三"));
        assertEquals("a1lü", PinyinTool.getStringPinYin("a1绿"));
    }
}
