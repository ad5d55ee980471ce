/*
 * Tests the HIS order payment flow at two points. The first test seeds the saved branch and waits
 * for the branch request, which carries brtype "6". It then taps submit, which fetches the
 * patient's unpaid orders; with a single order served, the detail screen opens directly with that
 * order and the patient's name. The second test builds the detail screen from an order whose lines
 * lack a discount and checks that the discount column shows "0.0".
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CjOrderDetailActivity;
import com.cn.tc.client.eetopin.activity.CjOrderPayActivity;
import com.cn.tc.client.eetopin.entity.HospitalOrder;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The one unpaid HIS order of the patient at the saved branch opens its payment detail. */
@RunWith(RobolectricTestRunner.class)
public class CjOrderPayTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void singleUnpaidOrderOpensDetail() throws Exception {
        // A single order makes submit open its detail without a list to choose from.
        server = new LegacyServer()
                .ok("index/GetBranchList", "[{\"branchId\":\"b6\",\"branchName\":\"南院\"}]")
                .ok("HisOrder/CjOrderList", "[{\"orderId\":\"o1\",\"itemCharge\":\"88.00\"}]");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        // These saved branch keys are separate from the report list's keys, so each screen keeps
        // its own branch.
        prefs.putString("cjorderpay_selected_branchId", "b6");
        prefs.putString("cjorderpay_selected_branchName", "南院");
        Patient patient = new Patient(new JSONObject(
                "{\"patient_id\":\"p3\",\"patient_name\":\"李四\",\"patient_phone\":\"13700001234\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CjOrderPayActivity.class).putExtra("data", patient);
        CjOrderPayActivity activity = Robolectric.buildActivity(CjOrderPayActivity.class, start).setup().get();
        TextView hospital = activity.findViewById(R.id.tv_hospital);
        // The header reading "南院" marks the end of the branch load, so the brtype check is safe
        // after it.
        LegacyServer.await(() -> "南院".contentEquals(hospital.getText()));
        assertEquals("6", server.params.get("index/GetBranchList").get("brtype"));

        UserTap.tap(activity.findViewById(R.id.btn_submit));
        // peek waits without consuming the intent, so getNextStartedActivity below still returns
        // it.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // patient_id comes from the Patient extra and branch_id from the saved branch.
        Map<String, String> sent = server.params.get("HisOrder/CjOrderList");
        assertEquals("p3", sent.get("patient_id"));
        assertEquals("b6", sent.get("branch_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CjOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The whole order travels as a serializable extra under "data_item", and the patient's
        // name separately under "name".
        assertEquals("o1", ((HospitalOrder) next.getSerializableExtra("data_item")).getOrderId());
        assertEquals("李四", next.getStringExtra("name"));
    }

    /** An order line sent without a discount shows 0.0 as its discount, not NaN. */
    @Test
    public void lineWithoutDiscountShowsZero() throws Exception {
        // The line has itemName and itemCharge but no discount field.
        server = new LegacyServer()
                .ok("HisOrder/CjOrderInfo", "{\"list\":[{\"itemName\":\"血常规\",\"itemCharge\":\"20.00\"}],\"total\":\"20.00\"}");
        // orderId and subHospitalId are the fields the detail screen has to fetch the order info.
        HospitalOrder order = new HospitalOrder(new JSONObject("{\"orderId\":\"o1\",\"subHospitalId\":\"b6\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CjOrderDetailActivity.class)
                .putExtra("data_item", order).putExtra("name", "李四");
        CjOrderDetailActivity activity = Robolectric.buildActivity(CjOrderDetailActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.order_detail_listView);
        // One served line gives exactly one child row once laid out.
        LegacyServer.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("血常规", UserTap.read((TextView) row.findViewById(R.id.tv_itemName)));
        // The missing discount shows as "0.0" rather than NaN.
        assertEquals("0.0", UserTap.read((TextView) row.findViewById(R.id.tv_discountCharge)));
    }
}
