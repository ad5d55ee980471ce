/*
 * Walks the phone password-reset screen against a LegacyServer stub that answers the captcha, SMS
 * and reset paths. The captcha is fetched at startup, and its key must be sent with the SMS
 * request along with the typed image code. The reset request carries the SMS code and the new
 * password, and on success the screen starts LoginActivity and finishes.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.GetBackPwdByPhoneActivity;
import com.cn.tc.client.eetopin.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Reset the password by phone: image captcha key goes with the SMS request, then the reset returns to login. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordByPhoneTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void captchaSmsThenResetGoesToLogin() throws Exception {
        // The captcha answer has an empty url and the key k42. Only the key matters here, because
        // it must come back in the SMS request.
        server = new LegacyServer()
                .ok("User/GetImgVerify", "{\"url\":\"\",\"key\":\"k42\"}")
                .ok("findPwd/getVerifyCode", "{}")
                .ok("findPwd/mobileResetPwd", "{}");
        GetBackPwdByPhoneActivity activity = Robolectric.buildActivity(GetBackPwdByPhoneActivity.class).setup().get();
        // The test waits for the captcha to load so that the key is stored before the SMS button
        // is tapped.
        server.awaitPath("User/GetImgVerify");
        ((TextView) activity.findViewById(R.id.getback_phone_et)).setText("13800138000");
        ((TextView) activity.findViewById(R.id.getback_img_et)).setText("x7q2");
        UserTap.tap(activity.findViewById(R.id.getsms_code_btn));
        server.awaitPath("findPwd/getVerifyCode");
        Map<String, String> sms = server.params.get("findPwd/getVerifyCode");
        assertEquals("k42", sms.get("code_key"));
        assertEquals("x7q2", sms.get("code"));
        // code_type "2" is the value this screen sends with its SMS request.
        assertEquals("2", sms.get("code_type"));

        ((TextView) activity.findViewById(R.id.getback_phone_code_et)).setText("135790");
        ((TextView) activity.findViewById(R.id.getback_phone_pwd_et)).setText("abc12345");
        ((TextView) activity.findViewById(R.id.getback_phone_pwdaga_et)).setText("abc12345");
        UserTap.tap(activity.findViewById(R.id.getback_phone_next_btn));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // read it below.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Map<String, String> reset = server.params.get("findPwd/mobileResetPwd");
        assertEquals("135790", reset.get("code"));
        assertEquals("abc12345", reset.get("new_password"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
