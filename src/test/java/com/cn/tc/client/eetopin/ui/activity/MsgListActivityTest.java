/*
 * Checks the requests made by MsgListActivity and by the SysMsgListActivity it opens, using a
 * plain ApiServer that records every path it is asked for. The list screen must send exactly one
 * msg/getList. After the system notice row is tapped and the started intent is built into
 * SysMsgListActivity, the recorded paths must be two msg/getList calls in order.
 */
package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages: the list asks for the latest message; the system notice row opens the notice list,
 * which asks for its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {

    @Test
    public void latestMessageThenNoticeList() throws Exception {
        try (ApiServer server = new ApiServer()) {
            MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class).setup().get();
            // Counts recorded paths rather than reading the screen, since only the request is
            // under test.
            ApiServer.await(() -> server.paths.size() == 1);
            assertEquals("msg/getList", server.paths.get(0));

            UserTap.tap(list.findViewById(R.id.sys_notice_layout));
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(SysMsgListActivity.class.getName(), next.getComponent().getClassName());

            Robolectric.buildActivity(SysMsgListActivity.class, next).setup();
            ApiServer.await(() -> server.paths.size() == 2);
            // Both screens ask for the same path, so comparing the whole list checks the count and
            // that no other path was requested.
            assertEquals(java.util.List.of("msg/getList", "msg/getList"), server.paths);
        }
    }
}
