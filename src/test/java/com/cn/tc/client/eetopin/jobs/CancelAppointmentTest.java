package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.MyYuyueDetailActivity;
import com.cn.tc.client.eetopin.entity.MyAppointmentListItem;
import com.cn.tc.client.eetopin.entity.Patient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * A booked appointment is cancelled after the user confirms; the screen then shows it cancelled. Its rows run
 * past the screen, so the cancel button is reached by scrolling.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelAppointmentTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void confirmedCancelMarksAppointmentCancelled() throws Exception {
        // The cancel endpoint answers with an empty object; the test only needs the call to
        // succeed, not any data back.
        server = new LegacyServer().ok("Appointments/CancelAppoint", "{}");
        // Three of these fields are expected in the request: appointmentNo, parentHospitalId and
        // mobile. The id sent as appointment_id is "A100" from appointmentNo, not "Y7" from
        // appointmentId.
        MyAppointmentListItem appointment = new MyAppointmentListItem(new JSONObject(
                "{\"status\":1,\"appointSource\":\"14\",\"appointmentNo\":\"A100\",\"parentHospitalId\":\"H1\","
                        + "\"appointmentId\":\"Y7\",\"confirm_time\":1700000000,\"hospital_name\":\"存济口腔东院\",\"office\":\"种植科\","
                        + "\"doctor\":\"李医生\",\"symptom\":\"种植复诊\",\"remark\":\"请提前十分钟到诊\",\"name\":\"孙八\","
                        + "\"sex\":\"男\",\"customerage\":\"40\",\"mobile\":\"13600001234\"}"));
        Patient patient = new Patient(new JSONObject("{\"patient_name\":\"孙八\",\"patient_phone\":\"13600001234\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyYuyueDetailActivity.class)
                .putExtra("yuyue_data", appointment).putExtra("patient", patient);
        MyYuyueDetailActivity activity = Robolectric.buildActivity(MyYuyueDetailActivity.class, start).setup().get();
        View cancel = activity.findViewById(R.id.yuyue_cancel_btn);
        // Tapping cancel does not send anything yet; it only opens a confirmation dialog, which
        // must be fetched as the most recent dialog.
        UserTap.tap(cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its "是" (yes) text inside the dialog's decor view, so a
        // relabelled button would break the lookup.
        UserTap.tap(LegacyServer.viewWithText(dialog.getWindow().getDecorView(), "是"));
        // The button going GONE marks the end of the cancel round trip, so the parameter and label
        // checks below must come after this wait.
        LegacyServer.await(() -> cancel.getVisibility() == View.GONE);

        // Parameters are recorded per endpoint path, so this map holds only the cancel call's
        // fields.
        Map<String, String> sent = server.params.get("Appointments/CancelAppoint");
        assertEquals("A100", sent.get("appointment_id"));
        assertEquals("H1", sent.get("hospital_id"));
        assertEquals("13600001234", sent.get("phone_number"));
        assertEquals(activity.getString(R.string.have_cancel),
                UserTap.read(activity.findViewById(R.id.yuyue_state_txt)));
    }
}
