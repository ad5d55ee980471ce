/*
 * Walks the booked-number path through three screens against a stubbed legacy server. The first is
 * the reservation list for a patient built from JSON, then the detail screen its first row starts,
 * then the result screen the payment starts. Each next screen is built by hand from the intent the
 * previous one started. On the way the test checks the coupon label's layout and fills the pay
 * sheet's password fields. Finally it checks that the charge request carries the patient, the
 * server time, and that time encrypted together with the password.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AppointReservationActivity;
import com.cn.tc.client.eetopin.activity.AppointReservationDetailActivity;
import com.cn.tc.client.eetopin.activity.CJRegistrationRecordActivity;
import com.cn.tc.client.eetopin.activity.RegisterResultActivity;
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

/**
 * Taking a booked number: a number of the patient's list opens its detail (no coupon, shown beside its label); the
 * card password confirmed in the pay sheet pays the registration, and the result opens; its button opens the records.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointTakeNumberTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void confirmedPasswordPaysTheRegistration() throws Exception {
        // Index/Time answers 1700000123, which is expected both as plain_time and inside
        // encrypted_time of the charge request.
        server = new LegacyServer().ok("patient/patientCoupons", "[]").ok("Index/Time", "{\"time\":\"1700000123\"}")
                .ok("appointments/reservation", "[{\"registerPeriod\":\"0\",\"branchId\":\"b1\",\"doctorName\":\"李医生\"}]")
                .ok("appointments/getOfficesAndItems", "{\"offices\":[{\"itemId\":\"i1\",\"price\":\"5.00\"}]}")
                .ok("registerCharge/checkRegister", "{}").ok("registerCharge/charge", "{}")
                .ok("registerCharge/getChargeOrderInfo", "{}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppointReservationActivity.class)
                .putExtra("data", new Patient(new JSONObject("{\"patient_id\":\"p9\",\"patient_name\":\"钱七\"}")));
        AppointReservationActivity numbers = Robolectric.buildActivity(AppointReservationActivity.class, open).setup().get();
        ListView list = numbers.findViewById(R.id.number_list);
        // ListView's adapter includes footer views, so one reservation row plus the footer makes
        // two; waiting for more than one means the row has arrived.
        LegacyServer.await(() -> list.getAdapter().getCount() > 1);
        assertFalse(numbers.findViewById(R.id.tv_introduce).isShown()); // the list's footer carries it
        UserTap.tap(UserTap.seen(list).getChildAt(0));
        LegacyServer.await(() -> shadowOf(numbers).peekNextStartedActivity() != null);
        Intent start = shadowOf(numbers).getNextStartedActivity();
        AppointReservationDetailActivity activity = Robolectric.buildActivity(AppointReservationDetailActivity.class, start).setup().get();
        server.awaitPath("patient/patientCoupons");
        TextView coupon = activity.findViewById(R.id.tv_coupon);
        assertEquals("0张可用", UserTap.read(coupon));
        // The coupon text must start at or to the right of where the row's first child, the 优惠券
        // label, ends.
        assertTrue(coupon.getLeft() >= ((ViewGroup) coupon.getParent()).getChildAt(0).getRight()); // not over 优惠券
        // the submit guard ignores a second call within a second of any other
        AppUtils.lastTime = 0;
        UserTap.tap(activity.findViewById(R.id.btn_submit));
        ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Every EditText in the popup gets the same six digits, so a password and its confirmation
        // match in whatever order they appear.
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
        // Decrypted with the test key, the value is the password 123456 followed directly by the
        // server time 1700000123.
        assertEquals("1234561700000123", AesEcb.Decrypt(charge.get("encrypted_time"), "YOUR_AES_KEY_16B"));
        Intent toResult = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterResultActivity.class.getName(), toResult.getComponent().getClassName());
        RegisterResultActivity result = Robolectric.buildActivity(RegisterResultActivity.class, toResult).setup().get();
        TextView status = result.findViewById(R.id.tv_status);
        // The status text is filled in after the screen loads, so the test waits for it to be
        // non-empty before reading it.
        LegacyServer.await(() -> status.getText().length() > 0);
        assertEquals("挂号成功", UserTap.read(status));
        assertEquals("查看挂号记录", UserTap.read((TextView) result.findViewById(R.id.btn_ok)));
        UserTap.tap(result.findViewById(R.id.btn_ok));
        assertEquals(CJRegistrationRecordActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
