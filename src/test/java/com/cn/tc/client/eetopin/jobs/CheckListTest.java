/*
 * Checks that the report list asks the server for the patient from the intent and the branch saved
 * in preferences. It shows that branch's name and opens a report's detail with its ids. The test
 * seeds the saved branch, serves a branch list and one report, and waits for the list to fill. It
 * then reads the request parameters, the header and the first row, and taps that row.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CheckDetailActivity;
import com.cn.tc.client.eetopin.activity.CheckListActivity;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reports of the chosen patient at the saved branch are listed; a ready one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class CheckListTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void reportsOfSavedBranchOpenDetail() throws Exception {
        // Both the branch list and the report list are served; the report carries subHospitalId
        // "s2", which the detail intent passes on.
        server = new LegacyServer()
                .ok("index/GetBranchList", "[{\"branchId\":\"b1\",\"branchName\":\"东院\"}]")
                .ok("checkList/getCheckList", "[{\"checklist_id\":\"c9\",\"checklist_name\":\"血常规\","
                        + "\"status\":\"1\",\"office_name\":\"检验科\",\"subHospitalId\":\"s2\"}]");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        // The saved branch id and name are what the list request and the header use, without any
        // branch being picked.
        prefs.putString("checklist_selected_branchId", "b1");
        prefs.putString("checklist_selected_branchName", "东院");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckListActivity.class)
                .putExtra("data", new Patient(new JSONObject("{\"patient_id\":\"p1\",\"patient_name\":\"张三\"}")));
        CheckListActivity activity = Robolectric.buildActivity(CheckListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.report_listView);
        // One report is served, yet the wait is for a count above one, so the adapter counts at
        // least one row besides the report.
        LegacyServer.await(() -> list.getAdapter().getCount() > 1);

        // patient_id comes from the Patient extra, branch_id from the saved preference.
        assertEquals("p1", server.params.get("checkList/getCheckList").get("patient_id"));
        assertEquals("b1", server.params.get("checkList/getCheckList").get("branch_id"));
        // The header shows the saved branch name "东院".
        assertEquals("东院", UserTap.read(activity.findViewById(R.id.tv_hospital)));
        View row = UserTap.seen(list.getChildAt(0));
        assertEquals("血常规", UserTap.read(row.findViewById(R.id.row_title)));
        // Status "1" makes the report openable, so the tap starts the detail screen.
        UserTap.tap(row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail gets the report's checklist_id and its subHospitalId under the key
        // "subhospital_id".
        assertEquals("c9", next.getStringExtra("checklist_id"));
        assertEquals("s2", next.getStringExtra("subhospital_id"));
    }
}
