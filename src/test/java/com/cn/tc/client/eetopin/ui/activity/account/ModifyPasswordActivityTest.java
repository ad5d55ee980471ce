/*
 * Tests the change-password screen against a plain ApiServer, submitting through the title bar's
 * right view. A new password with no digits must be stopped on the screen with no request. A valid
 * one must send exactly one change-password request, and its refusal must leave the screen open.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Mine & account, change password: the title bar's right button submits; a new password without
 * digits is refused on the screen, a good one goes to person/change-password, and a refusal keeps
 * the screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Test
    public void ruleThenChangePasswordRequest() throws Exception {
        try (ApiServer server = new ApiServer()) {
            ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
            // The submit control is the title bar's right view.
            TitleBar bar = screen.acquireTitleBar();
            ((EditText) screen.findViewById(R.id.et_old_password)).setText("old12345");
            EditText pwd = screen.findViewById(R.id.et_new_password);
            EditText again = screen.findViewById(R.id.et_confirm_password);

            // Eight letters with no digits, which breaks the rule.
            pwd.setText("abcdefgh");
            again.setText("abcdefgh");
            UserTap.tap(bar.mRightView);
            String rule = screen.getString(R.string.pwd_not_correct);
            ApiServer.await(() -> rule.equals(ShadowToast.getTextOfLatestToast()));
            // No request was made, so the rule was checked on the screen.
            assertTrue(server.paths.isEmpty());

            pwd.setText("abc12345");
            again.setText("abc12345");
            UserTap.tap(bar.mRightView);
            // The plain server refuses, and its REFUSED text is shown as a toast.
            ApiServer.await(() -> ApiServer.REFUSED.equals(ShadowToast.getTextOfLatestToast()));
            // Exactly one request was made: change-password.
            assertEquals(java.util.List.of("app-api/person/change-password"), server.paths);
            // The screen stays open after the refusal.
            assertFalse(screen.isFinishing());
        }
    }
}
