/*
 * Runs the account-cancel screen against canned answers. Captcha load, captcha check and SMS send
 * come first, then auth/cancel once the cancellation is confirmed in a dialog. A session token is
 * put in the secure user store before the screen is built, so the test can show that cancelling
 * removes it. Each network step is awaited by what it shows: the image drawable, then the
 * codetophone toast, then the 注销成功 toast.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.manager.SecurePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Cancel account: the image code sends the SMS code, the confirmed cancellation is sent with it,
 * the stored user is dropped and login opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLogoutActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void smsCodeThenConfirmedCancelOpensLogin() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/captcha/get", LoginActivityTest.IMAGE_CODE)
                    .answer("app-api/captcha/check", "{\"repData\":{\"captchaVerification\":\"ver-1\"}}")
                    .answer("app-api/sms/send", "{\"success\":true,\"expireSeconds\":300}")
                    .answer("app-api/auth/cancel", "{}");
            SecurePrefs user = SecurePrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication(), "secure_user_prefs");
            // Without a stored token, the final assertNull would pass whether or not the cancel
            // cleared anything.
            user.putString("ACCESS_TOKEN", "at-1");
            UserLogoutActivity screen = Robolectric.buildActivity(UserLogoutActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
            ((EditText) screen.findViewById(R.id.et_imageCode)).setText("ab12");
            ApiServer.await(() -> ((ImageView) screen.findViewById(R.id.iv_imgcode)).getDrawable() != null);
            UserTap.tap(screen.findViewById(R.id.tv_code));
            ApiServer.await(() -> screen.getString(R.string.codetophone).equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) screen.findViewById(R.id.et_code)).setText("123456");

            // The logout button only opens a confirm dialog. auth/cancel is sent when
            // tv_ui_confirm in the latest dialog is tapped.
            UserTap.tap(screen.findViewById(R.id.btn_logout));
            Dialog confirm = ShadowDialog.getLatestDialog();
            UserTap.tap(confirm.findViewById(R.id.tv_ui_confirm));
            ApiServer.await(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(user.getString("ACCESS_TOKEN"));
            // Login is started from the cancel screen itself, after the stored token has been
            // dropped.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
