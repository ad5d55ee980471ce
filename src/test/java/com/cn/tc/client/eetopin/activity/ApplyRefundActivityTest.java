/*
 * Builds a paid order from JSON that has no product list and passes it to the refund screen as the
 * "order" extra. It then checks that the hospital name from the JSON reaches the hospital_name
 * view. Starting the screen without an exception is part of what the test checks.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.entity.ShopOrderItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Refund: a paid order the server lists without products still opens its refund form. */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundActivityTest {

    @Test
    public void orderWithoutProductsOpens() throws Exception {
        // The JSON has no product key at all, so the order reaches the screen with no products,
        // which is the case under test.
        ShopOrderItem order = new ShopOrderItem(new JSONObject(
                "{\"order_id\":\"O9\",\"status\":1,\"hospital_name\":\"存济口腔东院\",\"total_count\":\"1\",\"total_price\":\"80\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ApplyRefundActivity.class).putExtra("order", order);
        ApplyRefundActivity screen = Robolectric.buildActivity(ApplyRefundActivity.class, start).setup().get();

        assertEquals("存济口腔东院", UserTap.read(screen.findViewById(R.id.hospital_name)));
    }
}
