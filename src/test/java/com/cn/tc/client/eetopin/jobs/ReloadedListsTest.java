/*
 * Runs two list screens against a LegacyServer stub that returns fixed JSON for each path, then
 * reloads each list while it already holds rows. Each test waits for the first request, clears the
 * recorded paths, and triggers the reload: a new intent carrying from_notify for the bill list, or
 * an ACTION_REFRESH_ATTEND_MERCHANT broadcast for the new-friends list. The reload request must
 * ask for page 1. The row count must then equal one page of the stub's answer.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.EggplantBillListActivity;
import com.cn.tc.client.eetopin.activity.NewFriendsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A list reloaded while it holds rows (a bill notification, a follow elsewhere) shows page 1 once, not its rows twice. */
@RunWith(RobolectricTestRunner.class)
public class ReloadedListsTest {

    /**
     * Assigned by each test before anything else runs, because stop() calls it after every test.
     */
    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aBillNotificationOnTheOpenListReloadsItsFirstPage() throws Exception {
        server = new LegacyServer().ok("TcCard/FlowDetails", "[{\"ent_name\":\"茄子便利店\",\"time\":\"1700000000\","
                + "\"amount\":\"-12.5\",\"flow_type\":\"1\"},{\"ent_name\":\"药房\",\"time\":\"1700000100\","
                + "\"amount\":\"-3\",\"flow_type\":\"1\"}]");
        ActivityController<EggplantBillListActivity> controller = Robolectric.buildActivity(EggplantBillListActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listview);
        server.awaitPath("TcCard/FlowDetails");
        assertEquals(2, list.getAdapter().getCount());

        // The recorded paths are cleared so that the next awaitPath waits for the reload's own
        // request instead of matching the first load.
        server.paths.clear();
        controller.newIntent(new Intent().putExtra("from_notify", true));
        server.awaitPath("TcCard/FlowDetails");
        assertEquals("1", server.params.get("TcCard/FlowDetails").get("page"));
        // The stub answers with the same two rows again, so a count of 2 means the reload replaced
        // the list; appending would give 4.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aFollowAfterLoadingMoreReloadsTheFirstPage() throws Exception {
        server = new LegacyServer().ok("communication/friendVerifyList", "[{\"nick_name\":\"张三\",\"to_mobile_uid\":\"m1\"},"
                + "{\"nick_name\":\"李四\",\"to_mobile_uid\":\"m2\"}]");
        NewFriendsListActivity screen = Robolectric.buildActivity(NewFriendsListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.newfriend_listview);
        server.awaitPath("communication/friendVerifyList");
        View root = list.getRootView();
        server.paths.clear();
        // The drag runs from three quarters of the root's height up to one quarter (600 to 200 on
        // an 800-pixel root), which pulls the list up to load the next page.
        UserTap.drag(root, root.getHeight() * 3 / 4f, root.getHeight() / 4f);
        server.awaitPath("communication/friendVerifyList");
        assertEquals("2", server.params.get("communication/friendVerifyList").get("page"));
        // Two pages of two rows each make 4; header views are subtracted because getCount includes
        // them.
        assertEquals(4, list.getCount() - list.getHeaderViewsCount());

        server.paths.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_REFRESH_ATTEND_MERCHANT"));
        server.awaitPath("communication/friendVerifyList");
        assertEquals("1", server.params.get("communication/friendVerifyList").get("page"));
        // After the broadcast the list goes back to one page of 2 rows, not 4 + 2 = 6.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
    }
}
