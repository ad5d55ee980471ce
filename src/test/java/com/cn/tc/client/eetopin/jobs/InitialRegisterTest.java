/*
 * Builds the same-day registration screen from a triage intent, against a LegacyServer holding the
 * office, time, patient and coupon replies, and checks what the screen sends and shows. The triage
 * branch and office reach the office request, whose reply fills the item and fee fields, while the
 * patient reply fills the name. Choices made afterwards in the pickers must appear in the
 * checkRegister request. In the coupon test, the patient picker's and the coupon list's results
 * are handed back by hand through receiveResult.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CouponListActivity;
import com.cn.tc.client.eetopin.activity.InitialRegisterActivity;
import com.cn.tc.client.eetopin.entity.BranchBySymptomItem;
import com.cn.tc.client.eetopin.entity.OfficeBySymptomItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Same-day registration opened from triage preselects the office, shows its fee and fills the
 * first patient; the office wheel shows the offices' names, and the office and period then chosen in the
 * pickers are the ones booked. The coupon list of a chosen patient opens with its "not use" row, and that
 * row is the coupon taken back.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialRegisterTest {

    private LegacyServer server;

    @After
    public void stop() {
        // Runs after each test, so a failed assertion does not leave the server running.
        server.stop();
    }

    @Test
    public void triageFillsFormAndPickedOfficeIsBooked() throws Exception {
        // Office o3 costs 25.00 and o4 costs 0; picking index 1 later switches to o4, which is why
        // o4 is expected in checkRegister.
        server = new LegacyServer()
                .ok("appointments/getOfficesAndItems", "{\"registerPeriod\":\"0\",\"offices\":[{\"officeId\":\"o3\","
                        + "\"officeName\":\"牙周科\",\"item\":\"普通门诊\",\"price\":\"25.00\"},{\"officeId\":\"o4\","
                        + "\"officeName\":\"口腔外科\",\"item\":\"普通门诊\",\"price\":\"0\"}]}")
                .ok("Index/Time", "{\"time\":\"1700000000\"}")
                .ok("patient/managePatient", "[{\"patient_id\":\"p1\",\"patient_name\":\"韩五\",\"patient_phone\":\"13900000000\"}]");
        BranchBySymptomItem branch = new BranchBySymptomItem(new JSONObject("{\"branchId\":\"b1\",\"branchName\":\"东院\"}"));
        OfficeBySymptomItem office = new OfficeBySymptomItem(new JSONObject("{\"officeId\":\"o3\",\"officeName\":\"牙周科\"}"));
        // fromTriage together with chosenBranch b1 and chosenOffice o3 preselects them; they come
        // back as branch_id and office_id in the office request.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InitialRegisterActivity.class)
                .putExtra("fromTriage", true).putExtra("chosenBranch", branch).putExtra("chosenOffice", office);
        InitialRegisterActivity activity = Robolectric.buildActivity(InitialRegisterActivity.class, start).setup().get();
        TextView charge = activity.findViewById(R.id.tv_charge);
        TextView name = activity.findViewById(R.id.tv_name);
        // The charge and the name are filled by two separate replies, so both lengths are awaited
        // before any assertion.
        LegacyServer.await(() -> charge.length() > 0 && name.length() > 0);

        assertEquals("b1", server.params.get("appointments/getOfficesAndItems").get("branch_id"));
        assertEquals("o3", server.params.get("appointments/getOfficesAndItems").get("office_id"));
        assertEquals("东院", UserTap.read(activity.findViewById(R.id.tv_hospital)));
        assertEquals("普通门诊", UserTap.read(charge));
        // The preselected o3's price of 25.00 is shown after a currency sign and a space.
        assertEquals("¥ 25.00", UserTap.read(activity.findViewById(R.id.tv_fee)));
        assertEquals("韩五", UserTap.read(name));

        UserTap.tap(activity.findViewById(R.id.layout_office));
        // The wheel lists officeName in reply order: index 0 is 牙周科 (o3) and index 1 is 口腔外科 (o4).
        assertEquals(List.of("牙周科", "口腔外科"), Picker.shown());
        // Index 1 picks 口腔外科, so o4 replaces the preselected o3.
        Picker.choose(1);
        UserTap.tap(activity.findViewById(R.id.layout_time));
        // The second period chosen here is the one the request must report as is_morning 1.
        Picker.choose(1);
        // the submit guard ignores a second call within a second of any other
        AppUtils.lastTime = 0;
        UserTap.tap(activity.findViewById(R.id.btn_submit));
        // Blocks until checkRegister has been requested, because its params are read right after.
        server.awaitPath("registerCharge/checkRegister");
        assertEquals("o4", server.params.get("registerCharge/checkRegister").get("office_id"));
        assertEquals("1", server.params.get("registerCharge/checkRegister").get("is_morning"));
    }

    @Test
    public void couponListOffersNotUsingOne() throws Exception {
        server = new LegacyServer()
                .ok("appointments/getOfficesAndItems", "{\"registerPeriod\":\"0\",\"offices\":[{\"officeId\":\"o3\","
                        + "\"officeName\":\"牙周科\",\"item\":\"普通门诊\",\"price\":\"25.00\",\"subHospitalId\":\"h1\"}]}")
                .ok("patient/managePatient", "[{\"patient_id\":\"p1\",\"patient_name\":\"韩五\",\"patient_card\":\"c1\"}]")
                .ok("patient/patientCoupons", "[{\"couponId\":\"k1\",\"status\":\"0\",\"couponMoney\":\"30\","
                        + "\"availableHospitals\":[\"h1\"]}]");
        // The office's subHospitalId h1 matches coupon k1's availableHospitals.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InitialRegisterActivity.class).putExtra("fromTriage", true)
                .putExtra("chosenBranch", new BranchBySymptomItem(new JSONObject("{\"branchId\":\"b1\",\"branchName\":\"东院\"}")))
                .putExtra("chosenOffice", new OfficeBySymptomItem(new JSONObject("{\"officeId\":\"o3\",\"officeName\":\"牙周科\"}")));
        InitialRegisterActivity activity = Robolectric.buildActivity(InitialRegisterActivity.class, start).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        LegacyServer.await(() -> name.length() > 0);
        UserTap.tap(activity.findViewById(R.id.layout_patinet));
        // peek leaves the patient picker's intent in place for getNextStartedActivity on the next
        // line.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        Patient patient = ((List<Patient>) picker.getSerializableExtra("list")).get(0);
        // Handing back the first listed patient is what leads to the coupon request awaited next.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("patient", patient));
        server.awaitPath("patient/patientCoupons");

        UserTap.tap(activity.findViewById(R.id.layout_coupon));
        Intent toList = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), toList.getComponent().getClassName());
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, toList).setup().get();
        // Row 0 of the coupon list is the not-use row, placed ahead of coupon k1.
        View notUse = UserTap.seen((RecyclerView) list.findViewById(R.id.rvCoupon)).getChildAt(0);
        assertNotNull(notUse.findViewById(R.id.iv_check));
        assertNotNull(LegacyServer.viewWithText(notUse, "不使用优惠券"));
        UserTap.tap(notUse);
        // The result the coupon list set on the tap goes back to the registration screen, which is
        // how the chosen row reaches tv_coupon.
        shadowOf(activity).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("不使用优惠券", UserTap.read(activity.findViewById(R.id.tv_coupon)));
    }
}
