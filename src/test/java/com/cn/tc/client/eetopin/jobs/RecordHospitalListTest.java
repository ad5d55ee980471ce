/*
 * Loads RecordHospitalListActivity with one hospital from a LegacyServer stub, then clicks the row
 * below it, the list's footer, and expects no activity to start.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.RecordHospitalListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The medical record's hospital list: the end-of-data row below the hospitals opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class RecordHospitalListTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void endOfDataRowOpensNothing() throws Exception {
        server = new LegacyServer().ok("index/medicals", "[{\"brand_id\":\"h1\",\"brand_name\":\"东院\"}]");
        RecordHospitalListActivity activity = Robolectric.buildActivity(RecordHospitalListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.report_hospital_listView);
        // More than one adapter item means the footer now follows the single hospital.
        LegacyServer.await(() -> list.getAdapter().getCount() > 1);
        UserTap.seen(list);
        // The single footer is the end-of-data row.
        assertEquals(1, list.getFooterViewsCount());
        // Position 1 follows hospital 0, so it is the footer; performItemClick calls the item
        // listener directly with that position and id.
        list.performItemClick(UserTap.seen(list.getChildAt(1)), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
