/*
 * Walks same-day 存济 registration from a prepared RegisterChargeInfoItem with one office, one
 * charge item and two time slots. Department, fee item and time are each picked through a dialog
 * or a popup list. The test then resets the submit guard and submits. It checks the office sent
 * and the queue number on the success screen built from the started intent.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CunjiRegistrationActivity;
import com.cn.tc.client.eetopin.activity.CunjiRegistrationSuccessActivity;
import com.cn.tc.client.eetopin.entity.RegisterChargeInfoItem;
import com.cn.tc.client.eetopin.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Same-day 存济 registration: department, fee item and time chosen, the registration is sent and its success screen shows the queue number. */
@RunWith(RobolectricTestRunner.class)
public class CunjiRegistrationTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** Picks the first row of the popup list the screen shows. */
    private static void pickFirstRow() {
        // Takes the latest popup window the application shadow recorded and finds its lv_popwindow
        // list.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popwindow);
        // Clicks position 0 with id 0, using the first child as the clicked view after
        // UserTap.seen is applied to it.
        list.performItemClick(UserTap.seen(list.getChildAt(0)), 0, 0);
    }

    @Test
    public void registrationShowsItsSuccessScreen() throws Exception {
        server = new LegacyServer().ok("registerCharge/register", "{\"office_name\":\"口腔科\",\"queue_no\":\"A012\"}");
        // The single office "o1" and the single item priced "10.00" make the later expectations
        // unambiguous.
        RegisterChargeInfoItem info = new RegisterChargeInfoItem(new JSONObject("{\"hospital_name\":\"东院\",\"period\":\"1\","
                + "\"time1\":\"8:00-12:00\",\"time2\":\"13:00-17:00\",\"office\":[{\"office_id\":\"o1\",\"office_name\":\"口腔科\"}],"
                + "\"chargeItem\":[{\"item_id\":\"i1\",\"item_name\":\"挂号费\",\"price\":\"10.00\"}]}"));
        // The screen reads its data from the "registerInfo" extra, so the item goes in the intent
        // before the activity is built.
        Intent intent = new Intent().putExtra("registerInfo", info);
        CunjiRegistrationActivity activity = Robolectric.buildActivity(CunjiRegistrationActivity.class, intent).setup().get();
        View submit = activity.findViewById(R.id.register_submit_btn);
        assertFalse("the empty form cannot be submitted", submit.isEnabled());
        UserTap.tap(activity.findViewById(R.id.department_layout));
        // Confirms the department dialog with "确定" without picking a row. The only office, o1, is
        // the one expected in the request.
        UserTap.tap(LegacyServer.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        UserTap.tap(activity.findViewById(R.id.type_layout));
        // The type popup lists the charge items, so its first row is the single "挂号费" item.
        pickFirstRow();
        UserTap.tap(activity.findViewById(R.id.time_layout));
        // The time popup's first row is picked here.
        pickFirstRow();
        // The fee shows the chosen item's price "10.00" with "¥" in front.
        assertEquals("¥10.00", UserTap.read(activity.findViewById(R.id.tv_fee)));
        // the submit guard ignores a second call within a second of any other
        AppUtils.lastTime = 0;
        UserTap.tap(submit);
        // Peeks so the started intent remains for getNextStartedActivity below.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("o1", server.params.get("registerCharge/register").get("office_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CunjiRegistrationSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success activity is built from the intent the registration screen started, so it
        // gets the same extras.
        CunjiRegistrationSuccessActivity success = Robolectric.buildActivity(CunjiRegistrationSuccessActivity.class, next).setup().get();
        // Both values shown here are from the register reply: office_name "口腔科" and queue_no
        // "A012".
        assertEquals("口腔科", UserTap.read(success.findViewById(R.id.tv_department)));
        assertEquals("A012", UserTap.read(success.findViewById(R.id.tv_queue)));
    }
}
