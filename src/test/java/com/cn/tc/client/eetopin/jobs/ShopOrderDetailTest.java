/*
 * Opens MyShopOrderDetailActivity as a notification would and checks that it shows what
 * shopOrder/orderDetail returns. One test feeds a second intent to the same live activity,
 * registering a new reply in between, and expects the screen to refresh for the new order id. The
 * other strips the products array from the reply and expects the hospital name to show anyway. The
 * order helper builds the reply from a hospital and one product.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.MyShopOrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Shop order detail: an order opened from its notification shows the server's copy, one without products too; a second notification shows the second order. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    /**
     * Builds a success reply with a fixed price of 20 and one product of count 1; the hospital and
     * product names are what the tests wait to see.
     */
    private static String order(String hospital, String product) {
        return "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"hospital_name\":\"" + hospital
                + "\",\"total_price\":\"20\",\"has_entity\":\"0\",\"products\":[{\"name\":\"" + product + "\",\"count\":\"1\"}]}}";
    }

    @Test
    public void aSecondNotificationShowsItsOrder() throws Exception {
        api = new LocalApi().answerEncrypted("shopOrder/orderDetail", order("东方医院", "体检套餐"));
        ActivityController<MyShopOrderDetailActivity> controller = Robolectric.buildActivity(MyShopOrderDetailActivity.class,
                new Intent().putExtra("order_id", "A100").putExtra("from_notify", true)).setup();
        // The same TextView is kept across the new intent, so the second wait proves the existing
        // screen was updated.
        TextView product = controller.get().findViewById(R.id.name);
        api.until(() -> product.getText().toString().equals("体检套餐"));
        assertEquals("东方医院", UserTap.read(controller.get().findViewById(R.id.hospital_name)));

        // The test relies on this re-registration to answer the refreshed request with the second
        // order.
        api.answerEncrypted("shopOrder/orderDetail", order("西城医院", "洁牙"));
        // newIntent hands the intent to the running activity through onNewIntent, as a second
        // notification tap would with the screen open.
        controller.newIntent(new Intent().putExtra("order_id", "B200").putExtra("from_notify", true));
        api.until(() -> product.getText().toString().equals("洁牙"));

        // order_id=B200 in the recorded request shows the reload used the new intent's id, not
        // A100.
        assertTrue(api.got.get("shopOrder/orderDetail").contains("order_id=B200"));
    }

    @Test
    public void anOrderWithoutProductsShows() throws Exception {
        // The replace drops the whole products entry, leading comma included, so the JSON stays
        // valid and has no products key.
        api = new LocalApi().answerEncrypted("shopOrder/orderDetail", order("东方医院", "x").replace(",\"products\":[{\"name\":\"x\",\"count\":\"1\"}]", ""));
        ActivityController<MyShopOrderDetailActivity> controller = Robolectric.buildActivity(MyShopOrderDetailActivity.class,
                new Intent().putExtra("order_id", "A100").putExtra("from_notify", true)).setup();
        TextView hospital = controller.get().findViewById(R.id.hospital_name);
        // Seeing the hospital name is the check: the missing products key must not keep the rest
        // of the reply off the screen.
        api.until(() -> hospital.getText().toString().equals("东方医院"));
    }
}
