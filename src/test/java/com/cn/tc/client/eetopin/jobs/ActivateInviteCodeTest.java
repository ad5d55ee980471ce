/*
 * Fills the invite code field of the chain activation screen with lower-case text, taps activate
 * and waits for the screen to finish. It then checks the request body the local API recorded and
 * the result handed back. The answer's bizobj.myCalculateValue, 120, is the value expected as the
 * calculateValue extra.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ActivateInviteCodeActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chain: a typed invite code is sent in capitals and the new power comes back to the chain page. */
@RunWith(RobolectricTestRunner.class)
public class ActivateInviteCodeTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void activatesTheCode() throws Exception {
        api = new LocalApi().answerEncrypted("chainTask/activateInviteCode",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"myCalculateValue\":\"120\"}}");
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("userId", "u1");

        ActivateInviteCodeActivity screen = Robolectric.buildActivity(ActivateInviteCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.pv_password)).setText("ab12c");
        UserTap.tap(screen.findViewById(R.id.btn_active));
        // Finishing is the signal that the answer was handled; checking any earlier could find no
        // result code set yet.
        api.until(screen::isFinishing);

        // ab12c was typed, so AB12C here shows the code is upper-cased before it is sent.
        assertTrue(api.got.get("chainTask/activateInviteCode").contains("my_invite_code=AB12C"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("120", shadowOf(screen).getResultIntent().getStringExtra("calculateValue"));
    }
}
