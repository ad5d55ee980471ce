/*
 * Covers two ways of ending the older session: AppUtils.logout acting on the stores directly, and
 * the older UserLogoutActivity against a LegacyServer that answers login/off. The first test seeds
 * SharedPrefs and the secure store, then checks which keys survive. The second seeds a user id and
 * password, waits for the login screen, then checks both the request that was sent and the cleared
 * keys.
 */
package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.LoginActivity;
import com.cn.tc.client.eetopin.activity.UserLogoutActivity;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsLogoutTest {

    /** Logout drops the session keys and the secure store, and keeps the account for the next login. */
    @Test
    public void logoutClearsTheStores() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        prefs.putString("userId", "42");
        prefs.putString("USER_TOKEN", "token");
        prefs.putString("USER_ACCOUNT", "13800000000");
        SecurePrefs.getInstance(context, "secure_user_prefs").putString("USER_SIG", "sig");

        AppUtils.logout(context, false, false);

        // userId and USER_TOKEN are removed while USER_ACCOUNT stays, so the next login still has
        // the phone number.
        assertNull(prefs.getString("userId", null));
        assertNull(prefs.getString("USER_TOKEN", null));
        assertEquals("13800000000", prefs.getString("USER_ACCOUNT", null));
        // USER_SIG is read through the raw prefs with a default, so a removed entry reads back as
        // that default.
        assertEquals("", SecurePrefs.getInstance(context, "secure_user_prefs").prefs.getString("USER_SIG", ""));
    }

    /** Cancelling the older account, once the server agrees, ends the older session and opens its login. */
    @Test
    public void cancelledAccountEndsSessionAndOpensLogin() throws Exception {
        LegacyServer server = new LegacyServer().ok("login/off", "{}");
        try {
            SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
            prefs.putString("userId", "u1");
            prefs.putString("password", "pw");
            // The older screen takes the phone, image code and SMS code as typed, with no captcha
            // round trip before the tap.
            UserLogoutActivity screen = Robolectric.buildActivity(UserLogoutActivity.class).setup().get();
            ((TextView) screen.findViewById(R.id.et_phone)).setText("13800138000");
            ((TextView) screen.findViewById(R.id.et_imageCode)).setText("w9w9");
            ((TextView) screen.findViewById(R.id.et_code)).setText("123456");
            UserTap.tap(screen.findViewById(R.id.btn_logout));
            // peekNextStartedActivity leaves the intent in place, so the login assertion below can
            // still take it.
            LegacyServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

            // The request carries the stored userId u1 as user_id, which LegacyServer recorded
            // under its path.
            assertEquals("u1", server.params.get("login/off").get("user_id"));
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertNull(prefs.getString("userId", null));
            assertNull(prefs.getString("password", null));
        } finally {
            // Stopping the server in finally means it does not outlive a failed assertion.
            server.stop();
        }
    }
}
