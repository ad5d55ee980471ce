/*
 * Checks the branch chooser's order and search against a stubbed branch list. The device location
 * is set on the application object before the screen is built, so distances are measured from
 * 30.0, 120.0. The first test expects the branch 0.001 degrees north to come first. The second
 * expects an order that separates distances less than a metre apart. A picked branch goes back to
 * the caller as a serialized BranchItem in the result intent.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.BranchChooseActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.BranchItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Hospital branches are listed nearest first; a name search narrows them and the one tapped goes back. */
@RunWith(RobolectricTestRunner.class)
public class BranchChooseTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void nearestFirstSearchAndPick() throws Exception {
        server = new LegacyServer().ok("index/GetBranchList",
                "[{\"branchId\":\"b1\",\"branchName\":\"北院\",\"latitude\":\"31.0\",\"longitude\":\"121.0\"},"
                        + "{\"branchId\":\"b2\",\"branchName\":\"南院\",\"latitude\":\"30.001\",\"longitude\":\"120.0\"}]");
        // Set before the screen is built, because the distances asserted below are measured from
        // this point.
        EETOPINApplication.getInstance().setLatitude(30.0);
        EETOPINApplication.getInstance().setLongitude(120.0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BranchChooseActivity.class)
                .putExtra("type", "3");
        BranchChooseActivity activity = Robolectric.buildActivity(BranchChooseActivity.class, start).setup().get();
        RecyclerView branches = activity.findViewById(R.id.rvBranch);
        LegacyServer.await(() -> branches.getAdapter().getItemCount() == 2);
        // The type extra 3 is expected to be sent on as brtype.
        assertEquals("3", server.params.get("index/GetBranchList").get("brtype"));
        View nearest = branches.getChildAt(0);
        assertEquals("南院", UserTap.read(nearest.findViewById(R.id.tv_branch)));
        // At the same longitude, 0.001 degrees of latitude is about 111.2 m on the Earth, shown as
        // 111.2m. 北院, a whole degree off in both directions, is far further away.
        assertEquals("距离111.2m", UserTap.read(nearest.findViewById(R.id.tv_distance)));

        ((TextView) activity.findViewById(R.id.query_equip)).setText("北");
        // Typing 北 into the search box leaves only 北院, so the single row tapped is b1.
        LegacyServer.await(() -> branches.getAdapter().getItemCount() == 1);
        UserTap.tap(branches.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("b1", ((BranchItem) shadowOf(activity).getResultIntent().getSerializableExtra("branch")).getBranchId());
    }

    /** Branches less than a metre apart in distance still list nearest first. */
    @Test
    public void closeBranchesNearestFirst() throws Exception {
        // The three lie about 100.08, 100.68 and 101.28 m north, neighbours about 0.6 m apart, and
        // the server lists them farthest first.
        server = new LegacyServer().ok("index/GetBranchList",
                "[{\"branchId\":\"b3\",\"branchName\":\"丙院\",\"latitude\":\"30.0009108\",\"longitude\":\"120.0\"},"
                        + "{\"branchId\":\"b2\",\"branchName\":\"乙院\",\"latitude\":\"30.0009054\",\"longitude\":\"120.0\"},"
                        + "{\"branchId\":\"b1\",\"branchName\":\"甲院\",\"latitude\":\"30.0009\",\"longitude\":\"120.0\"}]");
        EETOPINApplication.getInstance().setLatitude(30.0);
        EETOPINApplication.getInstance().setLongitude(120.0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BranchChooseActivity.class)
                .putExtra("type", "3");
        BranchChooseActivity activity = Robolectric.buildActivity(BranchChooseActivity.class, start).setup().get();
        RecyclerView branches = activity.findViewById(R.id.rvBranch);
        LegacyServer.await(() -> branches.getAdapter().getItemCount() == 3);
        // 甲院 first, though the server sends it last, means the order has to tell apart differences
        // of well under a metre.
        assertEquals("甲院", UserTap.read(branches.getChildAt(0).findViewById(R.id.tv_branch)));
    }
}
