/*
 * Covers two appointment screens, each test making and stopping its own LegacyServer stub. The
 * first test opens SanyeYuyueActivity with a card whose sub-hospital is set and taps the list tab.
 * It then recreates the activity as on a configuration change and taps again, checking that the
 * new Appointments/PatientInfo request still sends the sub-hospital id as filter_key. The second
 * test checks that YuyueActivity shows the card's sub-hospital name in its form field.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.entity.VipCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Appointments: the list tab asks for the card's hospital, also after the system made the screen again;
 * YuyueActivity's form shows its card.
 */
@RunWith(RobolectricTestRunner.class)
public class SanyeYuyueActivityTest {

    @Test
    public void listTabSurvivesARotation() throws Exception {
        LegacyServer server = new LegacyServer().ok("Appointments/PatientInfo", "[]");
        // The sub-hospital id is set through its setter after the JSON is parsed, and this value,
        // s3, is what the request must carry.
        VipCard card = new VipCard(new JSONObject("{\"entId\":\"5\"}"));
        card.setSubhospitalId("s3");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SanyeYuyueActivity.class).putExtra("card_data", card);
        ActivityController<SanyeYuyueActivity> controller = Robolectric.buildActivity(SanyeYuyueActivity.class, start).setup();
        UserTap.tap(controller.get().findViewById(R.id.btn_appointlist));
        server.awaitPath("Appointments/PatientInfo");
        // Both the recorded paths and the params are cleared, so the assertion below only sees the
        // request made after recreate.
        server.paths.clear();
        server.params.clear();
        controller.recreate(); // the list fragment is made again by the system
        // controller.get() now returns the recreated instance, so the tab is tapped on the new
        // activity.
        UserTap.tap(controller.get().findViewById(R.id.btn_appointlist));
        server.awaitPath("Appointments/PatientInfo");
        assertEquals("s3", server.params.get("Appointments/PatientInfo").get("filter_key"));
        server.stop();
    }

    @Test
    public void yuyueFormShowsTheCardsHospital() throws Exception {
        // No answer is stubbed, because the checked field comes from the card extra.
        LegacyServer server = new LegacyServer();
        VipCard card = new VipCard(new JSONObject("{\"entId\":\"5\",\"subhospitalName\":\"东院\"}"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), YuyueActivity.class).putExtra("card_data", card);
        YuyueActivity activity = Robolectric.buildActivity(YuyueActivity.class, start).setup().get();
        assertEquals("东院", ((TextView) activity.findViewById(R.id.yuyuefragment_edt_zs)).getText().toString());
        server.stop();
    }
}
