/*
 * Drives the 存济卡 activation screen against a stubbed legacy server. The branch list, server time
 * and activation endpoints are answered before the screen exists, and the user id and name go into
 * shared preferences first. The form is then filled and submitted with a tap. Last, the test reads
 * back the parameters the server recorded for the activation call and the intent the screen
 * started.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ActivateCjCardResultActivity;
import com.cn.tc.client.eetopin.activity.ActivateCunjiCardActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Applying for a 存济卡 at the only offered hospital sends the form with the server time and shows success. */
@RunWith(RobolectricTestRunner.class)
public class ActivateCunjiCardTest {

    /**
     * Assigned inside the test and stopped in stop(), so each test owns one server for its whole
     * run.
     */
    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void applicationAtOnlyHospitalSucceeds() throws Exception {
        // One branch in the list is what the hospital field is expected to show without any
        // choice. Its openCardSubHospitalId s9 and the time 1700000456 are the values looked for
        // in the activation request.
        server = new LegacyServer()
                .ok("index/GetBranchList", "[{\"branchId\":\"b1\",\"branchName\":\"东院\",\"openCardSubHospitalId\":\"s9\"}]")
                .ok("Index/Time", "{\"time\":\"1700000456\"}")
                .ok("CjCard/Activation", "{}");
        // Both values are stored before the activity is built: u6 comes back as user_id, and 冯二 is
        // expected already shown in the name field.
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        prefs.putString("userId", "u6");
        prefs.putString("USER_NAME", "冯二");
        ActivateCunjiCardActivity activity = Robolectric.buildActivity(ActivateCunjiCardActivity.class).setup().get();
        TextView hospital = activity.findViewById(R.id.cunji_hospital);
        // The branch list arrives asynchronously, so the test waits until the hospital field shows
        // 东院 before filling the form.
        LegacyServer.await(() -> "东院".contentEquals(hospital.getText()));
        assertEquals("冯二", ((TextView) activity.findViewById(R.id.cunji_name)).getText().toString());
        ((TextView) activity.findViewById(R.id.cunji_ID)).setText("11010519491231002X");
        ((TextView) activity.findViewById(R.id.cunji_pwd)).setText("135790");
        UserTap.tap(activity.findViewById(R.id.btn_activate_cunji));
        // Peeking leaves the started intent in place, so getNextStartedActivity below can still
        // take it.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Map<String, String> sent = server.params.get("CjCard/Activation");
        assertEquals("u6", sent.get("user_id"));
        // the hospital's card-opening branch and the server time go along (key names not known)
        assertTrue(sent.containsValue("s9") && sent.containsValue("1700000456"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivateCjCardResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ifSuccess", false));
        assertTrue(activity.isFinishing());
    }
}
