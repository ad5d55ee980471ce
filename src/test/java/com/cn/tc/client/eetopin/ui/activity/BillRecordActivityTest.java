/*
 * Drives the card bill list and bill detail screens against canned answers from an AnswerServer
 * rooted in a temporary folder. The list activity is started with a card_no extra and fills from
 * query-order-list, and the test checks the row's tv_name once the row appears. Tapping a row
 * yields the intent that builds BillDetailActivity, whose fields come from query-order-detail. The
 * second test sends a row with no amount key and checks only that the row is still listed.
 */
package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Bills: the card's order list shows its rows; a row opens the bill's detail, which the server
 * fills in (merchant, time, amount).
 */
@RunWith(RobolectricTestRunner.class)
public class BillRecordActivityTest {

    /**
     * A folder for each test that backs the AnswerServer.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void listThenDetail() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // Both answers are registered up front, so each exists before its screen asks for it.
            server.answer("app-api/scan-pay/query-order-list", "[{\"amount\":\"-12.50\",\"entName\":\"街角药房\",\"flowType\":\"1\","
                            + "\"qzOrderId\":\"q77\",\"time\":1700000000}]")
                    .answer("app-api/scan-pay/query-order-detail", "{\"baseInfo\":{\"merchantName\":\"街角药房\","
                            + "\"consumeTime\":\"2023-11-15 06:13\",\"amount\":\"12.5\",\"orderNo\":\"o77\"}}");
            BillRecordActivity bills = Robolectric.buildActivity(BillRecordActivity.class,
                    new Intent().putExtra("card_no", "8888")).setup().get();
            RecyclerView list = bills.findViewById(R.id.rlv_record);
            // The answer holds one row, so one child is expected once the list loads, and by then
            // the no-data layout must be gone.
            ApiServer.await(() -> list.getChildCount() == 1);
            assertEquals(View.GONE, bills.findViewById(R.id.layout_nodata).getVisibility());
            assertEquals("街角药房", UserTap.read(list.getChildAt(0).findViewById(R.id.tv_name)));

            UserTap.tap(list.getChildAt(0));
            Intent next = shadowOf(bills).getNextStartedActivity();
            assertEquals(BillDetailActivity.class.getName(), next.getComponent().getClassName());
            BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, next).setup().get();
            TextView cost = detail.findViewById(R.id.tv_cost_count);
            // The detail text is empty until the answer arrives, so its length is the wait
            // condition.
            ApiServer.await(() -> cost.getText().length() > 0);
            // The answer's amount is "12.5" and the screen shows "12.50元": two decimal places plus
            // the unit.
            assertEquals("12.50元", cost.getText().toString());
            assertEquals("街角药房", ((TextView) detail.findViewById(R.id.tv_store_name)).getText().toString());
        }
    }

    @Test
    public void rowWithoutAmountIsListed() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // The same kind of row as in the first test, without the amount key.
            server.answer("app-api/scan-pay/query-order-list", "[{\"entName\":\"街角药房\",\"flowType\":\"1\","
                    + "\"qzOrderId\":\"q78\",\"time\":1700000000}]");
            BillRecordActivity bills = Robolectric.buildActivity(BillRecordActivity.class,
                    new Intent().putExtra("card_no", "8888")).setup().get();
            RecyclerView list = bills.findViewById(R.id.rlv_record);
            ApiServer.await(() -> list.getChildCount() == 1);
            // Only the name is checked; what the amount cell shows for a missing amount is left
            // unasserted.
            assertEquals("街角药房", UserTap.read(list.getChildAt(0).findViewById(R.id.tv_name)));
        }
    }
}
