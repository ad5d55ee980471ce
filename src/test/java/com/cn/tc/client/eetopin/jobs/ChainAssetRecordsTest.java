/*
 * Checks the chain asset-record list, which groups each fetched change under a day label, "今天" for
 * today and "更早" for earlier. The first test serves one record timed now and one long past. It
 * expects four adapter items: each label followed by its record, with changeType 1 shown as "+"
 * and 2 as "-". The second test swaps the server's answer for an empty list and pulls to refresh.
 * It then waits for a second request and for the adapter to empty, so stale rows would fail it.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ChainUserFinancActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chain: the asset records list today's and earlier changes under their day labels, gains with "+". */
@RunWith(RobolectricTestRunner.class)
public class ChainAssetRecordsTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void recordsShowUnderDayLabels() throws Exception {
        // Seconds since the epoch, the unit of the "time" field, so this record lands under
        // today's label.
        long now = System.currentTimeMillis() / 1000;
        server = new LegacyServer().ok("chainUser/financLog", "[{\"score\":\"5\",\"changeType\":\"1\",\"reason\":\"签到\",\"time\":"
                + now + "},{\"score\":\"3\",\"changeType\":\"2\",\"reason\":\"兑换\",\"time\":1600000000}]");
        // The extra "score" is optional here; the second test starts the screen without it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChainUserFinancActivity.class).putExtra("score", 8.0);
        ChainUserFinancActivity activity = Robolectric.buildActivity(ChainUserFinancActivity.class, start).setup().get();
        RecyclerView records = activity.findViewById(R.id.rvFinanc);
        // The adapter may not be set until data arrives, so it is null-checked first. Four items
        // are two labels plus two records.
        LegacyServer.await(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 4);

        assertEquals("今天", text(LegacyServer.row(records, 0), R.id.time));
        // Row 0 is today's label, so the first record sits at row 1; changeType "1" prefixes its
        // score with "+".
        assertEquals("+5", text(LegacyServer.row(records, 1), R.id.tv_score));
        assertEquals("签到", text(LegacyServer.row(records, 1), R.id.tv_reason));
        assertEquals("更早", text(LegacyServer.row(records, 2), R.id.time));
        // changeType "2" shows the score with "-".
        assertEquals("-3", text(LegacyServer.row(records, 3), R.id.tv_score));
    }

    /** A pull that finds no records any more shows none of the old ones. */
    @Test
    public void emptyRefreshLeavesNoOldRecords() throws Exception {
        server = new LegacyServer().ok("chainUser/financLog", "[{\"score\":\"3\",\"changeType\":\"2\",\"reason\":\"兑换\",\"time\":1600000000}]");
        ChainUserFinancActivity activity = Robolectric.buildActivity(ChainUserFinancActivity.class).setup().get();
        RecyclerView records = activity.findViewById(R.id.rvFinanc);
        // One record under one label makes two items.
        LegacyServer.await(() -> records.getAdapter().getItemCount() == 2);

        // The server's answer is replaced before the pull, so the refresh fetch gets the empty
        // list.
        server.ok("chainUser/financLog", "[]");
        View root = activity.getWindow().getDecorView();
        // Dragging from a quarter to three quarters of the window height moves far enough down to
        // trigger the refresh.
        UserTap.drag(root, root.getHeight() / 4f, root.getHeight() * 3 / 4f); // the pull that refreshes
        // Two recorded paths mean the first load and the refresh both reached the server, so the
        // zero count is not just the empty state before loading.
        LegacyServer.await(() -> server.paths.size() == 2);
        LegacyServer.await(() -> records.getAdapter().getItemCount() == 0);
        assertEquals(0, records.getAdapter().getItemCount());
    }

    /**
     * Reads the text of a child TextView of a row; the cast fails if the id names another kind of
     * view.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
