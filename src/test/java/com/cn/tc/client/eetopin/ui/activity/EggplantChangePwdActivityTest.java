/*
 * Drives EggplantChangePwdActivity through three PasswordView entries, dispatching the keys one by
 * one. After each entry the test waits for the notice text to change and for the view's digits to
 * be cleared, which marks the screen's move to its next stage. After the third entry the submit
 * button must be shown and enabled. Tapping it starts ResultActivity with the ifSuccess and msg
 * extras.
 */
package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.widget.PasswordView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Change pay password: the old password is checked, the new one's format is checked, the new one
 * typed again is sent with the old one, and the result screen reports the change.
 */
@RunWith(RobolectricTestRunner.class)
public class EggplantChangePwdActivityTest {

    /**
     * A root for each test's canned answers.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void oldThenNewTwiceChangesPassword() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // The check-pwd answer carries success as the string "true", while the other two
            // answers use a boolean.
            server.answer("app-api/card/check-pwd", "{\"success\":\"true\"}")
                    .answer("app-api/card/check-pay-pwd-format", "{\"success\":true}")
                    .answer("app-api/card/update-pay-pwd", "{\"success\":true,\"msg\":\"成功\"}");
            EggplantChangePwdActivity screen = Robolectric.buildActivity(EggplantChangePwdActivity.class).setup().get();
            PasswordView pin = screen.findViewById(R.id.pv_password);
            TextView notice = screen.findViewById(R.id.tv_notice);

            type(pin, "111111");
            // Waiting on both the notice and the emptied digits confirms that the old password was
            // accepted and the view was reset before the new password is typed.
            ApiServer.await(() -> "请设置支付密码".contentEquals(notice.getText()) && pin.digits.isEmpty());
            type(pin, "246810");
            ApiServer.await(() -> "请再次输入确认".contentEquals(notice.getText()) && pin.digits.isEmpty());
            type(pin, "246810");
            View submit = screen.findViewById(R.id.btn_submit);
            assertTrue(submit.getVisibility() == View.VISIBLE && submit.isEnabled());
            UserTap.tap(submit);

            // A one-element array lets the lambda store the intent it finds; a plain local would
            // have to be effectively final.
            Intent[] next = {null};
            // The started activity is polled for, because it only appears after update-pay-pwd
            // answers.
            ApiServer.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(ResultActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(next[0].getBooleanExtra("ifSuccess", false));
            // The msg extra is the screen's own sentence, not the server's "成功".
            assertEquals("支付密码修改成功", next[0].getStringExtra("msg"));
        }
    }

    /**
     * Turns each character into its digit keycode: for '7', KEYCODE_0 + 7 gives KEYCODE_7, since
     * KEYCODE_0 through KEYCODE_9 are consecutive. Only down events are sent, and callers pass
     * digits only, because any other character would map to an unrelated keycode.
     */
    private static void type(PasswordView pin, String digits) {
        for (char c : digits.toCharArray()) {
            pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }
}
