package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Bill times come as seconds in text; text that is no number is shown unchanged. */
public class TimeUtilsTextTimeTest {

    @Test
    public void secondsTextIsFormattedAndOtherTextPassesThrough() {
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1600000000L * 1000));
        assertEquals(expected, TimeUtils.getTimeFromDate("1600000000"));
        assertEquals("2020-09-13", TimeUtils.getTimeFromDate("2020-09-13"));
    }
}
