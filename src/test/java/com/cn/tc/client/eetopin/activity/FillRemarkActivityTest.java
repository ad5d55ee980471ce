/*
 * Opens the remark screen with 上午 as the remark extra and types a longer text into the field
 * without confirming it. It then takes the activity through pause, stop, restart, start and
 * resume, and checks that the typed text is still in the same EditText.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Remark: an edit not yet confirmed is still there when the user comes back to the app. */
@RunWith(RobolectricTestRunner.class)
public class FillRemarkActivityTest {

    @Test
    public void editSurvivesLeavingTheApp() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FillRemarkActivity.class).putExtra("remark", "上午");
        ActivityController<FillRemarkActivity> screen = Robolectric.buildActivity(FillRemarkActivity.class, start).setup();
        EditText remark = screen.get().findViewById(R.id.et_remark);
        // The new text extends the extra's value, so if the screen refilled the field from the
        // extra on return, it would show 上午 and fail the check.
        remark.setText("上午十点后");

        // This chain stands for leaving the app and coming back without the activity being
        // destroyed.
        screen.pause().stop().restart().start().resume();
        assertEquals("上午十点后", UserTap.read(remark));
    }
}
