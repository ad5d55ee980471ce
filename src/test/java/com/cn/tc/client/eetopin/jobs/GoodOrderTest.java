/*
 * Drives the goods detail screen, opened with a product id and a live id, against a local API that
 * holds replies for the detail and order-save paths. The stored user id and the intent extras meet
 * in the OrderSave request, which the test reads back from api.got after the buy tap. The started
 * order screen must carry the order id from that reply. The replies are set before the screen is
 * built so they are ready when it asks.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.GoodDetailActivity;
import com.cn.tc.client.eetopin.activity.GoodOrderActivity;
import com.cn.tc.client.eetopin.entity.PayOrder;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mall: goods opened from a live room are ordered for that room and the order page opens. */
@RunWith(RobolectricTestRunner.class)
public class GoodOrderTest {

    private LocalApi api;

    /**
     * Runs after each test, so the local API is stopped even when an assertion fails.
     */
    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void ordersTheGoodsAndOpensTheOrder() throws Exception {
        api = new LocalApi()
                .answerEncrypted("richBuy/Detail", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":"
                        + "{\"name\":\"洁牙套餐\",\"price\":\"99\",\"isDoctor\":\"0\",\"subhospital_name\":\"一院\","
                        + "\"detailPic\":[\"file:///goods/p8.png\"]}}")
                .answerEncrypted("richBuy/OrderSave", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":"
                        + "{\"order_id\":\"o11\",\"product_id\":\"p8\",\"name\":\"洁牙套餐\",\"price\":\"99\"}}");
        // This userId is what the OrderSave request later carries as user_id=u1.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("userId", "u1");

        // The extras product_id p8 and liveId l2 reappear in the OrderSave body as product_id=p8
        // and live_id=l2, which ties the order to the room.
        GoodDetailActivity screen = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent().putExtra("product_id", "p8").putExtra("liveId", "l2")).setup().get();
        TextView hospital = screen.findViewById(R.id.tv_name);
        // tv_name fills only once the detail reply is shown, so waiting on its length avoids
        // reading it empty.
        api.until(() -> hospital.getText().length() > 0);
        assertEquals("一院", UserTap.read(hospital));
        // The goods' detail picture, the row below the header, is reached by dragging the list.
        ListView list = screen.findViewById(R.id.goods_listview);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // At most ten drags, each from just above the list's bottom edge to just below its top,
        // stopping as soon as row 1 is visible; the cap ends the loop if the list never moves.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < 1; i++) {
            UserTap.drag(list.getRootView(), at[1] + list.getHeight() - 2, at[1] + 2);
        }
        assertEquals(1, list.getLastVisiblePosition());
        UserTap.tap(screen.findViewById(R.id.bt_buy));
        // The one-slot array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes what it returns.
        Intent[] next = new Intent[1];
        api.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

        String got = api.got.get("richBuy/OrderSave");
        assertTrue(got, got.contains("product_id=p8") && got.contains("live_id=l2") && got.contains("user_id=u1"));
        assertEquals(GoodOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("o11", ((PayOrder) next[0].getSerializableExtra("payOrder")).getOrder_id());
    }
}
