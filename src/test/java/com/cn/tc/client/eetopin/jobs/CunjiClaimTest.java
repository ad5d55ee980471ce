/*
 * Drives the 存济卡 claim form against a LegacyServer that answers the image-verify and server-time
 * paths and gives ClaimCard the code 2000. The test stores a bound phone number, fills the four
 * form fields and taps submit. It then checks the claim parameters the server recorded and the
 * intent the screen starts next. The server is stopped after each test.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CunjiClaimActivity;
import com.cn.tc.client.eetopin.activity.CunjiSetPayPwActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Claiming an existing 存济卡 sends the form with the server time; answer 2000 asks for a pay password. */
@RunWith(RobolectricTestRunner.class)
public class CunjiClaimTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void claimNeedingPayPasswordOpensItsSetting() throws Exception {
        // These are the three paths the claim flow is expected to hit. ClaimCard is answered with
        // status 2000 rather than through ok, and the test expects that status to lead to the
        // pay-password screen.
        server = new LegacyServer()
                .ok("User/GetImgVerify", "{\"url\":\"\",\"key\":\"k1\"}")
                .ok("Index/Time", "{\"time\":\"1700000000\"}")
                .answer("CjCardRecord/ClaimCard", 2000, "{}");
        // Unlike the other tests, this uses the single-argument getInstance. The stored number is
        // expected back as the request's bind_number.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("bind_number", "13500001111");
        CunjiClaimActivity activity = Robolectric.buildActivity(CunjiClaimActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edt_name)).setText("吴十");
        ((TextView) activity.findViewById(R.id.edt_id)).setText("11010519491231002X");
        ((TextView) activity.findViewById(R.id.et_imgcode)).setText("ab12");
        ((TextView) activity.findViewById(R.id.et_smscode)).setText("864200");
        UserTap.tap(activity.findViewById(R.id.btn_submit));
        // peekNextStartedActivity only looks and leaves the intent in place, so
        // getNextStartedActivity can still take it below.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Map<String, String> claim = server.params.get("CjCardRecord/ClaimCard");
        // The claim must carry the value Index/Time returned, "1700000000", not the device clock.
        assertEquals("1700000000", claim.get("time"));
        assertEquals("13500001111", claim.get("bind_number"));
        // The typed SMS code travels as claim_code.
        assertEquals("864200", claim.get("claim_code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CunjiSetPayPwActivity.class.getName(), next.getComponent().getClassName());
        // The name typed into the form and the SMS code are handed on as extras to the
        // pay-password screen.
        assertEquals("吴十", next.getStringExtra("user_name"));
        assertEquals("864200", next.getStringExtra("code"));
    }
}
