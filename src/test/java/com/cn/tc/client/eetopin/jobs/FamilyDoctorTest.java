/*
 * Opens the family doctor screen against a LocalApi that answers the doctor-detail path with an
 * encrypted envelope. The test stores a user id and the bound doctor id first, then polls until
 * the name text fills. It checks the request text LocalApi recorded, the name and rank shown, and
 * that both action buttons pass UserTap.seen.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.FamilyDoctorActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Family doctor: the screen asks for the bound doctor and shows the doctor the server names. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void showsTheBoundDoctor() throws Exception {
        // The envelope is status error_code 0 with the doctor in bizobj, and LocalApi answers it
        // in encrypted form.
        api = new LocalApi().answerEncrypted("HomeDoctor/GetDoctorDetail",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"doc_user_id\":\"d9\","
                        + "\"name\":\"张医生\",\"rank\":\"主任医师\",\"subhospital_name\":\"一院\",\"time_left\":100,\"fee\":\"99\"}}");
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", "u1");
        // The stored id "d9" is expected in the request as doc_user_id=d9.
        prefs.putString("LOGIN_FAMILYDOCTOR_UID", "d9");

        FamilyDoctorActivity screen = Robolectric.buildActivity(FamilyDoctorActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.doctor_name);
        // Polls until the doctor's name appears, which holds off the assertions until the reply
        // has been applied.
        api.until(() -> name.getText().length() > 0);

        // got maps each path to the request text LocalApi recorded, which is checked here for the
        // doctor id.
        assertTrue(api.got.get("HomeDoctor/GetDoctorDetail").contains("doc_user_id=d9"));
        assertEquals("张医生", UserTap.read(name));
        assertEquals("主任医师", UserTap.read(screen.findViewById(R.id.doctor_rank)));
        // UserTap.seen is applied to the consult and unbind buttons.
        UserTap.seen(screen.findViewById(R.id.btn_consult));
        UserTap.seen(screen.findViewById(R.id.btn_unbind));
    }
}
