/*
 * Exercises the add-patient form and its area picker against a stubbed legacy server. The area
 * table loads through an AsyncTask, so each test replaces its executor. The first test runs the
 * load inline so the picker is ready, fills the form, picks an area, submits, and checks the
 * parameters sent and the branch screen that answer code 3 starts. The second test holds the load
 * back to show that the area row only opens the picker once the load has run.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AddPatientActivity;
import com.cn.tc.client.eetopin.activity.PatientBranchActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A new patient's form, with the area chosen in the picker from the shipped area table, goes to
 * patient/AddPatient; answer code 3 goes on to the branch choice.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void formIsSentAndCode3AsksForBranch() throws Exception {
        server = new LegacyServer().ok("patient/AddPatient", "{\"statusCode\":3,\"statusMsg\":\"\"}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u7");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the area table loads before the screen shows
        AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_name)).setText("张三");
        ((TextView) activity.findViewById(R.id.et_phone)).setText("13800138000");
        ((TextView) activity.findViewById(R.id.et_cardNum)).setText("11010519491231002X");
        UserTap.tap(activity.findViewById(R.id.ll_address));
        // The three indexes pick a province, a city and a district in the picker's columns. With
        // the shipped table this selection gives the codes 440, 440102 and 440102002 asserted
        // below.
        Picker.choose(2, 1, 1);
        ((TextView) activity.findViewById(R.id.et_address)).setText("长安街1号");
        UserTap.tap(activity.findViewById(R.id.btn_submit));
        // Which screen follows depends on the server's status code, so the test waits for a
        // started intent rather than checking right after the tap.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Map<String, String> sent = server.params.get("patient/AddPatient");
        assertEquals("张三", sent.get("patient_name"));
        assertEquals("11010519491231002X", sent.get("patient_card"));
        assertEquals("u7", sent.get("user_id"));
        assertEquals("440", sent.get("province_code"));
        assertEquals("440102", sent.get("city_code"));
        assertEquals("440102002", sent.get("district_code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatientBranchActivity.class.getName(), next.getComponent().getClassName());
        // The phone and detailed address are checked on the intent for the branch screen, not
        // among the request parameters.
        assertEquals("13800138000", next.getStringExtra("patientPhone"));
        assertEquals("长安街1号", next.getStringExtra("areaDetail"));
    }

    /** A tap on the area row while the area table still loads does nothing; once it has loaded, the picker opens. */
    @Test
    public void areaRowTappedBeforeTheTableLoads() throws Exception {
        server = new LegacyServer();
        List<Runnable> loads = new ArrayList<>();
        // Adding each task to the list instead of running it keeps the area table unloaded until
        // the test runs the tasks itself.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        AddPatientActivity activity = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        UserTap.tap(activity.findViewById(R.id.ll_address));
        // No dialog at all shows that the tap made before loading opened no picker.
        assertNull(ShadowDialog.getLatestDialog());
        loads.forEach(Runnable::run);
        UserTap.tap(activity.findViewById(R.id.ll_address));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
