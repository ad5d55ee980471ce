/*
 * Takes a visit record from its detail screen to the rating screen and back. A LegacyServer
 * answers the medical detail and the save request. The test opens the detail, waits for the
 * comment button, then builds EvaluationActivity from the intent it starts. It taps the two star
 * bars at set fractions and types a remark. It then checks the saved parameters and the result
 * handed back.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.EvaluationActivity;
import com.cn.tc.client.eetopin.activity.RecordDetailActivity;
import com.cn.tc.client.eetopin.entity.RecordItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A visit record not yet rated offers its rating below the record (scrolled to); rating it with two star bars
 * (submit waits for both) and a remark saves it and hands the rating back to the record.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void starsAndRemarkAreSaved() throws Exception {
        // The detail reply has receptionId "r2" and evaluateFlag "1". The screen is expected to
        // show its comment button, and r2 is expected in the save request.
        server = new LegacyServer().ok("medical/saveEvaluate", "{}")
                .ok("medical/getMedicalDetail", "{\"isRoutineDetail\":\"2\",\"evaluateFlag\":\"1\","
                        + "\"charge_amount\":{\"allPrice\":\"120\",\"allCharge\":\"100\"},\"details\":{\"receptionId\":\"r2\","
                        + "\"hospitalId\":\"h3\",\"age\":\"35\",\"chiefComplaint\":\"牙痛三天\",\"pastHistory\":\"无\","
                        + "\"diagnosisList\":[{\"remark\":\"龋齿\",\"upperLeftTooth\":\"6\"}],"
                        + "\"planList\":[{\"remark\":\"充填\",\"upperLeftTooth\":\"6\"}]}}");
        // patientHisId "his1" comes from this record and must reach the save request as
        // patient_his_id.
        RecordItem record = new RecordItem(new JSONObject("{\"medical_id\":\"m1\",\"patientHisId\":\"his1\"}"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("recordItem", record);
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, open).setup().get();
        // findViewById returns null until the button exists, so this polls until the detail has
        // added it.
        LegacyServer.await(() -> detail.findViewById(R.id.bt_comment) != null);
        UserTap.tap(detail.findViewById(R.id.bt_comment));
        Intent start = shadowOf(detail).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), start.getComponent().getClassName());
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class, start).setup().get();
        View submit = activity.findViewById(R.id.bt_submit);
        tap(activity.findViewById(R.id.rb_first), 0.7f);
        // With only the first bar rated, submit stays disabled.
        assertFalse(submit.isEnabled());
        tap(activity.findViewById(R.id.rb_second), 1f);
        ((TextView) activity.findViewById(R.id.et_remark)).setText("医生很耐心");
        // Submit is only expected to be enabled once both bars and the remark are set.
        assertTrue(submit.isEnabled());
        UserTap.tap(submit);
        // Polls until the screen is finishing after the save.
        LegacyServer.await(activity::isFinishing);

        Map<String, String> sent = server.params.get("medical/saveEvaluate");
        assertEquals("his1", sent.get("patient_his_id"));
        assertEquals("r2", sent.get("reception_id"));
        // A tap at 0.7 of the first bar is expected to give 4 and a tap at full width of the
        // second to give 5, joined in bar order as "4,5".
        assertEquals("4,5", sent.get("evaluate_level"));
        assertEquals("医生很耐心", sent.get("evaluate_remark"));
        // The same levels are returned as "evaluateLevel" with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("4,5", shadowOf(activity).getResultIntent().getStringExtra("evaluateLevel"));
    }

    /** Lifts a finger at the given fraction of the shown bar's width. */
    private static void tap(View bar, float fraction) {
        // UserTap.seen is applied to the bar before its width is read.
        UserTap.seen(bar);
        // Only an ACTION_UP is sent, at x = width × fraction and half the height; for a 500-px bar
        // and 0.7 that is x = 350.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * fraction, bar.getHeight() / 2f, 0));
    }
}
