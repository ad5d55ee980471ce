/*
 * Tests password recovery by phone under Robolectric. The first test serves answers from the
 * temporary folder for the image code, its check, the SMS send and the reset. It checks that a
 * short password is stopped by a dialog on the screen, and that a good one resets and opens login.
 * The second test uses a server with no answers and checks that the SMS button fetches the image
 * code again.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;

import com.cn.tc.client.eetopin.UserTap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reset login password: the SMS code is sent after the image code; a password that is not 8-20
 * letters and digits shows the rule dialog and sends nothing; a good one goes to
 * auth/reset-password and the login screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GetBackPwdByPhoneActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void resetPasswordOpensLogin() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // IMAGE_CODE is shared with the login test. The check's verify token is ver-1.
            server.answer("app-api/captcha/get", LoginActivityTest.IMAGE_CODE)
                    .answer("app-api/captcha/check", "{\"repData\":{\"captchaVerification\":\"ver-1\"}}")
                    .answer("app-api/sms/send", "{\"success\":true,\"expireSeconds\":300}")
                    .answer("app-api/auth/reset-password", "{}");
            GetBackPwdByPhoneActivity screen = Robolectric.buildActivity(GetBackPwdByPhoneActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.getback_phone_et)).setText("13800000000");
            ((EditText) screen.findViewById(R.id.getback_img_et)).setText("ab12");
            // The image code must be shown before the SMS tap. Its drawable appears once the
            // captcha answer has been decoded.
            ApiServer.await(() -> ((ImageView) screen.findViewById(R.id.iv_imgcode)).getDrawable() != null);
            UserTap.tap(screen.findViewById(R.id.getsms_code_btn));
            // The codetophone toast shows the SMS was sent.
            ApiServer.await(() -> screen.getString(R.string.codetophone).equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) screen.findViewById(R.id.getback_phone_code_et)).setText("123456");
            EditText pwd = screen.findViewById(R.id.getback_phone_pwd_et);
            EditText again = screen.findViewById(R.id.getback_phone_pwdaga_et);

            // Seven characters, one short of the minimum of 8.
            pwd.setText("abc1234");
            again.setText("abc1234");
            UserTap.tap(screen.findViewById(R.id.getback_phone_next_btn));
            // The dialog is read straight away, with no wait, because the rule is checked on the
            // screen itself.
            Dialog rule = ShadowDialog.getLatestDialog();
            assertEquals("请输入8-20位字母和数字组合的密码",
                    ((TextView) rule.findViewById(R.id.tv_message_message)).getText().toString());
            // The last request is still the SMS send, whose parameters carry no newPassword.
            assertFalse(server.server.lastParams.contains("newPassword"));

            // Eight letters and digits, which meets the rule.
            pwd.setText("abc12345");
            again.setText("abc12345");
            UserTap.tap(screen.findViewById(R.id.getback_phone_next_btn));
            ApiServer.await(() -> screen.getString(R.string.reset_pwd_ok).equals(ShadowToast.getTextOfLatestToast()));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The screen finishes after opening login.
            assertTrue(screen.isFinishing());
        }
    }

    /** The image code could not be had: the SMS button asks for it again instead of failing */
    @Test
    public void smsWithoutImageCodeFetchesItAgain() throws Exception {
        // A server with no answer files, which records each requested path.
        try (ApiServer server = new ApiServer()) {
            GetBackPwdByPhoneActivity screen = Robolectric.buildActivity(GetBackPwdByPhoneActivity.class).setup().get();
            // The screen fetches one image code as it starts.
            ApiServer.await(() -> server.paths.contains("app-api/captcha/get"));
            ((EditText) screen.findViewById(R.id.getback_phone_et)).setText("13800000000");
            ((EditText) screen.findViewById(R.id.getback_img_et)).setText("ab12");
            UserTap.tap(screen.findViewById(R.id.getsms_code_btn));
            // The toast shows at once, on the tap itself.
            assertEquals("请先获取图片验证码", ShadowToast.getTextOfLatestToast());
            // Two fetches: the one at start and the one this tap triggers.
            ApiServer.await(() -> server.paths.stream().filter("app-api/captcha/get"::equals).count() == 2);
        }
    }
}
