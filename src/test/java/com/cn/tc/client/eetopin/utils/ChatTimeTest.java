/*
 * Formats three send times built from today at 09:05. The same day gives the bare time, one day
 * back adds the 昨天 prefix, and a further year back gives the full date before the time.
 */
package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The time line above chat messages, from a send time in seconds. */
public class ChatTimeTest {

    @Test
    public void chatTimeNamesTodayYesterdayAndOlderDays() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        // The formatter takes seconds, so the millis are divided by 1000.
        assertEquals("09:05", TimeUtils.FormatChatTime(c.getTimeInMillis() / 1000));
        c.add(Calendar.DATE, -1);
        assertEquals("昨天 09:05", TimeUtils.FormatChatTime(c.getTimeInMillis() / 1000));
        c.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:05",
                TimeUtils.FormatChatTime(c.getTimeInMillis() / 1000));
    }
}
