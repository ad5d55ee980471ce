/*
 * Walks the medical-pay flow across four screens: the scan screen, the hospital list, the name
 * form and the unpaid-order list, each built with Robolectric from the intent the previous screen
 * started. A LegacyServer answers the hospital-list and unpaid-order requests and records each
 * request's parameters in params, which the asserts read. Shared preferences, the ringer mode, the
 * network type names and the application's card are all set before the screens are built. The
 * second test opens the name form directly from a hand-made intent.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.InputNameActivity;
import com.cn.tc.client.eetopin.activity.MedicalPayActivity;
import com.cn.tc.client.eetopin.activity.OrderListActivity;
import com.cn.tc.client.eetopin.activity.ScanMedicalPayActivity;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Medical pay: pick a hospital branch, give the patient's name, and its unpaid HIS orders are listed. */
@RunWith(RobolectricTestRunner.class)
public class MedicalPayTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void hospitalThenNameListsUnpaidOrders() throws Exception {
        server = new LegacyServer()
                .ok("Integral/HospitalList", "[{\"hospitalName\":\"口腔医院\",\"hospitalId\":\"h1\","
                        + "\"subhospitallist\":[{\"subHospitalName\":\"城东分院\",\"subHospitalId\":\"s2\",\"hospitalId\":\"h1\"}]}]")
                .ok("HisOrder/UnpaidOrderList", "[{\"orderId\":\"o5\"}]");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("bind_number", "13800138000");
        // from the medical-pay scan screen (a phone on silent: no beep), its 选择医院 link
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // the networks named as a phone names them
        ConnectivityManager networks = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Overwrites the private type name of every network info through reflection, since
        // NetworkInfo offers no public setter for it; any network that is not Wi-Fi is named
        // MOBILE.
        for (NetworkInfo info : networks.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        ScanMedicalPayActivity scan = Robolectric.buildActivity(ScanMedicalPayActivity.class).setup().get();
        UserTap.tap(scan.findViewById(R.id.btn_select_medical));
        Intent toPay = shadowOf(scan).getNextStartedActivity();
        assertEquals(MedicalPayActivity.class.getName(), toPay.getComponent().getClassName());
        MedicalPayActivity pay = Robolectric.buildActivity(MedicalPayActivity.class, toPay).setup().get();
        ExpandableListView hospitals = pay.findViewById(R.id.medicalpay_expandlistview);
        // The hospital list loads asynchronously, so the test polls until the adapter has at least
        // one group before expanding it.
        LegacyServer.await(() -> hospitals.getExpandableListAdapter().getGroupCount() > 0);
        // The hospital-list request must carry type 2.
        assertEquals("2", server.params.get("Integral/HospitalList").get("type"));
        hospitals.expandGroup(0);
        // Flat position 0 is the hospital's group row and position 1 its first child, the 城东分院
        // branch; the group is expanded first so that position 1 is a branch row.
        hospitals.performItemClick(null, 1, 0); // the branch row under the hospital
        Intent toName = shadowOf(pay).getNextStartedActivity();
        assertEquals(InputNameActivity.class.getName(), toName.getComponent().getClassName());
        // The hospitalId extra carries the branch id s2, not the parent hospital's h1.
        assertEquals("s2", toName.getStringExtra("hospitalId"));

        // the card home has loaded the user's 存济卡 by then
        EETOPINApplication.getInstance().setCjCard(new CJCard(new JSONObject("{}")));
        InputNameActivity name = Robolectric.buildActivity(InputNameActivity.class, toName).setup().get();
        ((TextView) name.findViewById(R.id.edittext_name)).setText("陈三");
        UserTap.tap(name.findViewById(R.id.btn_next));
        // The next screen is started asynchronously, so the test polls until an intent is queued
        // and only then checks the request's parameters.
        LegacyServer.await(() -> shadowOf(name).peekNextStartedActivity() != null);
        assertEquals("s2", server.params.get("HisOrder/UnpaidOrderList").get("hospital_id"));
        assertEquals("陈三", server.params.get("HisOrder/UnpaidOrderList").get("name"));
        Intent list = shadowOf(name).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        // The parent hospital h1 reaches the order list from the hospitalId field of the branch
        // entry in the hospital answer.
        assertEquals("h1", list.getStringExtra("parentHospitalId"));
    }

    /** Before the card home has loaded a 存济卡, the branch row still opens the name screen with its hospital. */
    @Test
    public void nameScreenOpensWithoutACard() throws Exception {
        // A server is made even though no answer is registered, so the @After method has one to
        // stop.
        server = new LegacyServer();
        Intent toName = new Intent(RuntimeEnvironment.getApplication(), InputNameActivity.class)
                .putExtra("hospitalName", "城东分院").putExtra("parentHospitalId", "h1").putExtra("hospitalId", "s2");
        InputNameActivity name = Robolectric.buildActivity(InputNameActivity.class, toName).setup().get();
        assertEquals("城东分院", UserTap.read(name.findViewById(R.id.txt_hospitalname)));
    }
}
