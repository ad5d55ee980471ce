/*
 * Drives CJRegistrationRecordActivity, started for a BranchItem, through picking a patient and
 * opening a record, against a LegacyServer stub for the patient list and the record list. Tapping
 * patient_head fetches the patients and starts PatientListActivity with them. The test hands the
 * first patient back as the result, and the screen then asks for that patient's records at branch
 * b1. The single record row is clicked through the list's item listener and must start
 * CJRegistrationDetailActivity with that record.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CJRegistrationDetailActivity;
import com.cn.tc.client.eetopin.activity.CJRegistrationRecordActivity;
import com.cn.tc.client.eetopin.activity.PatientListActivity;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.RegistrationRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Picking a patient lists their registrations at the given branch; a record opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRecordTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pickedPatientsRecordsOpenDetail() throws Exception {
        server = new LegacyServer()
                .ok("patient/managePatient", "[{\"patient_id\":\"p9\",\"patient_name\":\"钱七\"}]")
                .ok("registerCharge/GetRecordList", "[{\"hospital_name\":\"东院\",\"office_name\":\"眼科\",\"name\":\"钱七\"}]");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CJRegistrationRecordActivity.class)
                .putExtra("branch", new BranchItem("b1", "东院"));
        CJRegistrationRecordActivity activity = Robolectric.buildActivity(CJRegistrationRecordActivity.class, start).setup().get();
        UserTap.tap(activity.findViewById(R.id.patient_head));
        // The picker starts only after the patient list has come back, hence the wait.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatientListActivity.class.getName(), picker.getComponent().getClassName());
        // The -1 default makes a missing from extra fail the check, not pass as 1.
        assertEquals(1, picker.getIntExtra("from", -1));
        // The patient handed back is the one the screen itself passed to the picker.
        Patient patient = ((List<Patient>) picker.getSerializableExtra("list")).get(0);

        // Delivers RESULT_OK with the chosen patient, as if the picker had finished.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("patient", patient));
        ListView list = activity.findViewById(R.id.listview);
        LegacyServer.await(() -> list.getAdapter().getCount() > 0);
        // The record request carries both the chosen patient's id and the starting branch's id.
        assertEquals("p9", server.params.get("registerCharge/GetRecordList").get("patient_id"));
        assertEquals("b1", server.params.get("registerCharge/GetRecordList").get("branch_id"));
        View row = UserTap.seen(list).getChildAt(0);
        // The row title joins the hospital and office names with two spaces.
        assertEquals("东院  眼科", UserTap.read(row.findViewById(R.id.row_title)));
        list.performItemClick(row, 0, 0); // the list's item listener: a row's own click does not reach it
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CJRegistrationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("眼科", ((RegistrationRecord) detail.getSerializableExtra("data")).getOffice_name());
    }
}
