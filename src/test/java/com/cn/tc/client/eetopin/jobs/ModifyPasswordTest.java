/*
 * Fills the three password fields on the settings screen, taps the title bar's done button, and
 * checks both the request LegacyServer recorded and the password kept in shared preferences. The
 * global user id is stored first and must be sent as user_id. The test waits for the screen to
 * finish before it reads the request parameters or the stored password.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ModifyPasswordActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** Changing the login password from settings sends old and new password and keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newPasswordIsSavedAfterServerAccepts() throws Exception {
        server = new LegacyServer().ok("user/updatePwd", "{}");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        prefs.putString("global_user_id", "g3");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.modify_edittext_oldpassword)).setText("old12345");
        ((TextView) activity.findViewById(R.id.modify_edittext_newpassword)).setText("new12345");
        ((TextView) activity.findViewById(R.id.modify_edittext_newpassword_again)).setText("new12345");
        TextView done = activity.findViewById(R.id.title_text_right);
        // With the new password typed identically twice, the done button is enabled.
        assertTrue(done.isEnabled());
        UserTap.tap(done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen waits for the keyboard to close
        LegacyServer.await(activity::isFinishing);

        Map<String, String> sent = server.params.get("user/updatePwd");
        assertEquals("g3", sent.get("user_id"));
        assertEquals("old12345", sent.get("old_password"));
        assertEquals("new12345", sent.get("new_password"));
        // Afterwards the "sharedpref" store holds the new password, not the old one, under
        // password; "" is the default if nothing was written.
        assertEquals("new12345", prefs.getString("password", ""));
    }
}
