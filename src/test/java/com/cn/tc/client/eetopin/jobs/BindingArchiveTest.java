/*
 * Builds an archive code from a fixed prefix followed by the Base64 of a phone number and a suffix
 * joined by #. It opens the binding screen with that code and waits for the patient list from the
 * stubbed server. It checks the masked phone shown, selects the first patient and binds. Then it
 * checks both the request parameters and the result screen started.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.BindingArchiveActivity;
import com.cn.tc.client.eetopin.activity.OrthoLinkResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A scanned archive code names the phone; binding it to a chosen patient shows the result. */
@RunWith(RobolectricTestRunner.class)
public class BindingArchiveTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scannedCodeBindsChosenPatient() throws Exception {
        server = new LegacyServer()
                .ok("patient/managePatient", "[{\"patient_id\":\"p8\",\"patient_name\":\"赵六\",\"patient_phone\":\"13800001111\"}]")
                .ok("bewt/bindingPatient", "true");
        // NO_WRAP keeps the Base64 text on one line, so the code is a single unbroken string; the
        // screen is expected to read 13800001111 from it.
        String code = "ORTHO" + Base64.encodeToString("13800001111#A1".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BindingArchiveActivity.class).putExtra("verify_code", code);
        BindingArchiveActivity activity = Robolectric.buildActivity(BindingArchiveActivity.class, start).setup().get();
        RecyclerView patients = activity.findViewById(R.id.recyclerview);
        LegacyServer.await(() -> patients.getAdapter().getItemCount() > 0);
        // The phone is shown with its middle four digits masked, so 13800001111 becomes
        // 138****1111.
        assertEquals("你的手机号为138****1111，请选择一个就诊人进行绑定。", UserTap.read(activity.findViewById(R.id.tv_mobile)));
        UserTap.tap(patients.getChildAt(0));
        UserTap.tap(activity.findViewById(R.id.bt_bind));
        // The result screen follows the bind answer, so the test waits for a started intent before
        // checking the request.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("p8", server.params.get("bewt/bindingPatient").get("selected_patient_id"));
        // The whole scanned code, prefix included, goes to the server unchanged as verify_code.
        assertEquals(code, server.params.get("bewt/bindingPatient").get("verify_code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrthoLinkResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("success", false));
        assertTrue(activity.isFinishing());
    }
}
