/*
 * Drives the friends screen against a LegacyServer stub. The first answer fills one row. The stub
 * is then switched to an empty page and a pull-to-refresh drag is simulated, after which the list
 * must be empty. The server is stopped after the test.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ta的好友: the server's pages fill the friends list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListActivityTest {
    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** A pull-to-refresh whose first page is empty leaves no row of the earlier page. */
    @Test
    public void refreshWithNoFriendsEmptiesTheList() throws Exception {
        server = new LegacyServer().ok("communication/friendList", "[{\"nick_name\":\"小王\",\"user_id\":\"u2\"}]");
        FriendsListActivity activity = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.friends_listView);
        // Waits for the first load so that the refresh starts from one row; without this wait, the
        // empty check could pass before any row had arrived.
        LegacyServer.await(() -> list.getAdapter().getCount() == 1);

        server.ok("communication/friendList", "[]");
        // Clearing the recorded paths makes awaitPath below wait for the refresh request rather
        // than match the first load.
        server.paths.clear();
        View root = activity.getWindow().getDecorView();
        // Drags from a quarter to three quarters of the window height, which is a downward pull
        // across the middle of the screen.
        UserTap.drag(root, root.getHeight() / 4f, root.getHeight() * 3 / 4f);
        server.awaitPath("communication/friendList");
        assertEquals(0, list.getAdapter().getCount());
    }
}
