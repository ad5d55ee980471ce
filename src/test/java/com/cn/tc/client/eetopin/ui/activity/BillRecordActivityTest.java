package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Bills: the list asks for the card's order list; when the first page is refused the empty view
 * shows instead of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BillRecordActivityTest {

    @Test
    public void refusedFirstPageShowsEmptyView() throws Exception {
        try (ApiServer server = new ApiServer()) {
            BillRecordActivity bills = Robolectric.buildActivity(BillRecordActivity.class,
                    new android.content.Intent().putExtra("card_no", "8888")).setup().get();
            View empty = bills.findViewById(R.id.layout_nodata);
            ApiServer.await(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, bills.findViewById(R.id.rlv_record).getVisibility());
            assertEquals(java.util.List.of("app-api/scan-pay/query-order-list"), server.paths);
        }
    }
}
