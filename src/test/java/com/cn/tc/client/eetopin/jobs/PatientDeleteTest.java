/*
 * Builds the patient list from a serialized extra holding one patient, opens that patient's
 * detail, deletes it through the confirm dialog, and feeds the detail's result back to the list.
 * The same JSON seeds both the list's Patient and the stubbed detail answer, so both sides agree
 * on id p2.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.PatientDetailActivity;
import com.cn.tc.client.eetopin.activity.PatientListActivity;
import com.cn.tc.client.eetopin.entity.Patient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A patient row opens the fetched detail; deleting there removes the row from the list. */
@RunWith(RobolectricTestRunner.class)
public class PatientDeleteTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void deletedPatientLeavesList() throws Exception {
        String json = "{\"patient_id\":\"p2\",\"patient_name\":\"周九\",\"is_master\":\"0\",\"patient_status\":\"1\"}";
        server = new LegacyServer().ok("patient/patientDetail", json).ok("patient/deletePatient", "{}");
        ArrayList<Patient> patients = new ArrayList<>();
        patients.add(new Patient(new JSONObject(json)));
        Bundle extras = new Bundle();
        extras.putSerializable("list", patients);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PatientListActivity.class).putExtras(extras).putExtra("from", 0);
        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class, start).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // A row view for position 0 is built straight from the adapter and passed with position 0
        // and id 0, just as a tap on the first row would.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The detail starts only after the patientDetail fetch answers, so the test polls for it.
        LegacyServer.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(PatientDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        PatientDetailActivity detail = Robolectric.buildActivity(PatientDetailActivity.class, toDetail).setup().get();
        UserTap.tap(detail.findViewById(R.id.btn_del));
        // The dialog's button is found by its 确定 label inside the dialog window.
        UserTap.tap(LegacyServer.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The detail finishes after deletePatient has been sent, and only then are that call's
        // params read.
        LegacyServer.await(detail::isFinishing);
        assertEquals("p2", server.params.get("patient/deletePatient").get("patient_id"));

        // Hands the detail's result to the list by hand. On that result the list drops the row,
        // leaving a count of 0.
        shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(0, rows.getAdapter().getCount());
    }
}
