/*
 * Stubs User/MyExtensionGoods with one goods entry and starts the 我的商品 screen. It waits until the
 * list adapter has a row, then clicks that row. It checks that a WebViewActivity was started with
 * the goods URL followed by a mobile query parameter.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 我的商品: the server's encrypted answer fills the list, and tapping a goods opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGoodListActivityTest {
    private LegacyServer server;

    @After
    public void stop() {
        // The null check covers a test that fails before the server is assigned.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void answerFillsListAndRowOpensGoodsPage() throws Exception {
        server = new LegacyServer().ok("User/MyExtensionGoods",
                "[{\"goods_name\":\"洁牙套餐\",\"goods_price\":\"99\",\"goods_url\":\"http://shop.example/g/1\"}]");

        MyGoodListActivity activity = Robolectric.buildActivity(MyGoodListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.msg_detail_listview);
        // Rows only arrive after the answer does, so the test waits for a non-empty adapter and
        // then checks that the count is exactly one.
        LegacyServer.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());

        // A null view and id 0 are enough: performItemClick only passes them to the item click
        // listener for position 0.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Only the prefix is checked: the goods URL must be followed by ?mobile=, and the value
        // after it is not fixed by this test.
        assertTrue(next.getStringExtra("INTENT_WEBVIEW_URL").startsWith("http://shop.example/g/1?mobile="));
    }
}
