/*
 * Turns on password-free pay in PaySettingActivity against a LegacyServer answering the server
 * time and SetFreePay. The test stores a card number, taps the closed switch and fills each
 * EditText in the password popup. It confirms and waits for the switch to open. It then checks the
 * request fields, the saved flag and that the popup has closed.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.PaySettingActivity;
import com.cn.tc.client.eetopin.custom.SwitchView;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Turning on password-free pay asks the pay password, sends it with the server time and keeps the switch on. */
@RunWith(RobolectricTestRunner.class)
public class FreePaySettingTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void passwordConfirmedTurnsFreePayOn() throws Exception {
        // The time reply "1700000123" must come back as the time field of SetFreePay.
        server = new LegacyServer().ok("Index/Time", "{\"time\":\"1700000123\"}").ok("TcCard/SetFreePay", "{}");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        // The card number is read from "sharedpref" and sent as card_no.
        prefs.putString("TCCARD_NO", "8800123");
        PaySettingActivity activity = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        SwitchView freePay = activity.findViewById(R.id.iv_mianmi_check);
        assertFalse(freePay.isOpened());
        UserTap.tap(freePay);
        // The password popup is the latest popup window the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        // Only direct children of the popup's root are scanned, and each EditText among them gets
        // "123456".
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EditText) {
                ((EditText) content.getChildAt(i)).setText("123456");
            }
        }
        UserTap.tap(LegacyServer.viewWithText(content, "确认"));
        // Polls until the switch reports open after the request completes.
        LegacyServer.await(freePay::isOpened);

        Map<String, String> sent = server.params.get("TcCard/SetFreePay");
        assertEquals("1", sent.get("flag"));
        assertEquals("1700000123", sent.get("time"));
        assertEquals("8800123", sent.get("card_no"));
        // The password is expected non-empty and never the plain "123456", so it must be sent
        // transformed.
        assertTrue(!sent.get("pay_pwd").isEmpty() && !sent.get("pay_pwd").contains("123456"));
        // The flag is saved as 1 under TCCARD_PWD_PAYFREE.
        assertEquals(1, prefs.getInt("TCCARD_PWD_PAYFREE", 0));
        // The popup must be dismissed once the setting succeeds.
        assertFalse(popup.isShowing());
    }
}
