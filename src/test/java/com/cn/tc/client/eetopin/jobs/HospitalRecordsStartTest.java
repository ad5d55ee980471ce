/*
 * Opens the inpatient records screen for one patient against a LegacyServer holding the branch
 * list and record replies. It then follows a branch choice through to a record's detail. The
 * chooser's answer is passed back by hand through receiveResult, and the chosen branch id must
 * then show up in both the record request and the detail intent. server.params maps each requested
 * path to its parameters, which the asserts read.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.BranchChooseActivity;
import com.cn.tc.client.eetopin.activity.HospitalRecordDetailActivity;
import com.cn.tc.client.eetopin.activity.HospitalRecordsStartActivity;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a branch lists the patient's inpatient records there; a record opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HospitalRecordsStartTest {

    private LegacyServer server;

    @After
    public void stop() {
        // Runs after each test, so the server is stopped even when an assertion fails.
        server.stop();
    }

    @Test
    public void branchChoiceListsRecords() throws Exception {
        server = new LegacyServer()
                .ok("index/GetBranchList", "[{\"branchId\":\"b2\",\"branchName\":\"北院\"}]")
                .ok("hospitalization/getHospitalizationRecord",
                        "[{\"hospitalizeId\":\"h1\",\"officeName\":\"骨科\",\"bedNo\":\"12\",\"status\":\"1\",\"status_txt\":\"在院\"}]");
        // patient_id p4 is what the record request must send as patientId.
        Patient patient = new Patient(new JSONObject("{\"patient_id\":\"p4\",\"patient_name\":\"王五\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HospitalRecordsStartActivity.class)
                .putExtra("data", patient);
        HospitalRecordsStartActivity activity = Robolectric.buildActivity(HospitalRecordsStartActivity.class, start).setup().get();
        UserTap.tap(activity.findViewById(R.id.layout_hospital));
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("15", server.params.get("index/GetBranchList").get("brtype"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BranchChooseActivity.class.getName(), chooser.getComponent().getClassName());

        // Plays back the chooser finishing with RESULT_OK and branch b2, which sets the hospital
        // label and starts the record request.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("branch", new BranchItem("b2", "北院")));
        RecyclerView records = activity.findViewById(R.id.listview);
        // Rows exist only after the record reply arrives, so the item count is polled before the
        // request params are read.
        LegacyServer.await(() -> records.getAdapter().getItemCount() > 0);
        assertEquals("p4", server.params.get("hospitalization/getHospitalizationRecord").get("patientId"));
        assertEquals("b2", server.params.get("hospitalization/getHospitalizationRecord").get("branchId"));
        assertEquals("北院", UserTap.read(activity.findViewById(R.id.tv_hospital)));
        UserTap.seen(records);
        assertEquals("骨科", UserTap.read(records.getChildAt(0).findViewById(R.id.tv_keshi)));
        UserTap.tap(records.getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The branch chosen earlier, b2, must travel on into the detail intent.
        assertEquals("b2", detail.getStringExtra("branchId"));
    }
}
