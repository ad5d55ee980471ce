/*
 * Checks the 存济卡 bill list screen against a local LegacyServer that answers CjCard/FlowDetails
 * with one positive and one negative entry. The test stores a user id, builds the activity and
 * waits for the list to fill. It then reads back the parameters the server recorded for that path
 * and the rows the adapter renders. The @After hook stops the server the test assigned.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.CunjiCardBillListActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The 存济卡 bills of page 1 are listed, income with a "+" and spending as it comes. */
@RunWith(RobolectricTestRunner.class)
public class CunjiCardBillListTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstPageOfBillsIsListed() throws Exception {
        // The reply holds two entries, "30.00" and "-12.50", so the list is expected to reach
        // exactly two rows.
        server = new LegacyServer().ok("CjCard/FlowDetails",
                "[{\"desc\":\"充值\",\"amount\":\"30.00\",\"time\":1600000000},"
                        + "{\"desc\":\"挂号费\",\"amount\":\"-12.50\",\"time\":1600000100}]");
        // Stored in the "sharedpref" preferences; the test later expects this value as
        // global_user_id in the request.
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u5");
        CunjiCardBillListActivity activity = Robolectric.buildActivity(CunjiCardBillListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // Polls until the adapter holds both rows before any assertion reads the recorded request
        // or the views.
        LegacyServer.await(() -> list.getAdapter().getCount() == 2);

        Map<String, String> sent = server.params.get("CjCard/FlowDetails");
        assertEquals("u5", sent.get("global_user_id"));
        assertEquals("1", sent.get("page"));
        assertEquals("10", sent.get("pageSize"));
        // Passing a null convertView makes the adapter inflate a fresh row for position 0.
        View income = list.getAdapter().getView(0, null, list);
        assertEquals("充值", ((TextView) income.findViewById(R.id.tv_name)).getText().toString());
        // The positive "30.00" is expected with a "+" added, giving "+30.00".
        assertEquals("+30.00", ((TextView) income.findViewById(R.id.tv_amout)).getText().toString());
        View spending = list.getAdapter().getView(1, null, list);
        // The negative "-12.50" is expected unchanged, because it already carries its sign.
        assertEquals("-12.50", ((TextView) spending.findViewById(R.id.tv_amout)).getText().toString());
        // With rows present, the no-data layout is expected to stay GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_nodata).getVisibility());
    }
}
