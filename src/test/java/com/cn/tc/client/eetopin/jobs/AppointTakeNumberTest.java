package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AppointReservationDetailActivity;
import com.cn.tc.client.eetopin.activity.RegisterResultActivity;
import com.cn.tc.client.eetopin.entity.AppointOfficeItem;
import com.cn.tc.client.eetopin.entity.AppointReservationItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.mellanix.net.http.AesEcb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** L10: taking a booked number: the card password confirmed in the pay sheet pays the registration, and the result opens. */
@RunWith(RobolectricTestRunner.class)
public class AppointTakeNumberTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void confirmedPasswordPaysTheRegistration() throws Exception {
        server = new LegacyServer().ok("patient/patientCoupons", "[]").ok("Index/Time", "{\"time\":\"1700000123\"}")
                .ok("registerCharge/checkRegister", "{}").ok("registerCharge/charge", "{}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppointReservationDetailActivity.class)
                .putExtra("patient", new Patient(new JSONObject("{\"patient_id\":\"p9\",\"patient_name\":\"钱七\"}")))
                .putExtra("reservationData", new AppointReservationItem(new JSONObject("{\"registerPeriod\":\"0\",\"branchId\":\"b1\"}")))
                .putExtra("officeData", new AppointOfficeItem(new JSONObject("{\"itemId\":\"i1\",\"price\":\"5.00\"}")));
        AppointReservationDetailActivity activity = Robolectric.buildActivity(AppointReservationDetailActivity.class, start).setup().get();
        // the submit guard ignores a second call within a second of any other
        AppUtils.lastTime = 0;
        UserTap.tap(activity.findViewById(R.id.btn_submit));
        ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (sheet.getChildAt(i) instanceof EditText) {
                ((EditText) sheet.getChildAt(i)).setText("123456");
            }
        }
        UserTap.tap(LegacyServer.viewWithText(sheet, "确认付款"));
        server.awaitPath("registerCharge/charge");

        Map<String, String> charge = server.params.get("registerCharge/charge");
        assertEquals("p9", charge.get("patient_id"));
        assertEquals("1700000123", charge.get("plain_time"));
        assertEquals("1234561700000123", AesEcb.Decrypt(charge.get("encrypted_time"), "YOUR_AES_KEY_16B"));
        assertEquals(RegisterResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
