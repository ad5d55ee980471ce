/*
 * Drives LoginActivity's password login against a LegacyServer that answers "login/in" and
 * "login/updateLoginStatics". It then checks the account sent, the start of MainActivity, the
 * login screen finishing, the user id and token kept in "sharedpref", and the follow-up statistics
 * call carrying the same user id. The test assigns the server field, and the @After method stops
 * it.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.LoginActivity;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A password login (the screen's only form) of a personal account with a bound phone keeps the session and opens the main host. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        server = new LegacyServer()
                .ok("login/in", "[{\"user_id\":\"u1\",\"bind_number\":\"13800138000\",\"user_token\":\"t1\",\"nickname\":\"小明\"},[]]")
                .ok("login/updateLoginStatics", "{}");
        LegacyServer.namedNetworks();
        // setup() runs the activity through its start-up lifecycle, so its views exist before the
        // fields are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the current app's form is not on this screen
        assertNull(activity.findViewById(R.id.ll_login_body));
        ((TextView) activity.findViewById(R.id.loginname)).setText("13800138000");
        ((TextView) activity.findViewById(R.id.loginpassword)).setText("abc12345");
        UserTap.tap(activity.findViewById(R.id.login_bt));
        // Peeking leaves the started intent queued, so getNextStartedActivity below can still take
        // it.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("13800138000", server.params.get("login/in").get("user_account"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", activity);
        assertEquals("u1", prefs.getString("userId", ""));
        assertEquals("t1", prefs.getString("USER_TOKEN", ""));
        // The statistics request is awaited on its own path, so the user id check does not race
        // that request.
        server.awaitPath("login/updateLoginStatics");
        assertEquals("u1", server.params.get("login/updateLoginStatics").get("user_id"));
    }
}
