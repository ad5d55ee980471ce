/*
 * Drives the register screens in order through one AnswerServer: step one, then step three, then
 * step four. Each screen's started intent is passed into the build of the next screen. Every
 * request the screens make gets a canned answer set at the top, so the run needs no network.
 * ApiServer.await is used where the image code, the SMS send and the final register finish after
 * the tap rather than inside it. The last checks read the secure user store, which is where step
 * four puts the register answer.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Register: the first step sends the SMS code after the image code, the password step refuses a
 * password without digits and hands phone, password and SMS code on to the last step, whose
 * auth/register keeps the new user and opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void registerOpensHome() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // Four paths are answered: the image code (with the login test's body), its check, the
            // SMS send and the register itself. The register body's accessToken at-2 is the value
            // the last assertion expects in the store.
            server.answer("app-api/captcha/get", LoginActivityTest.IMAGE_CODE)
                    .answer("app-api/captcha/check", "{\"repData\":{\"captchaVerification\":\"ver-1\"}}")
                    .answer("app-api/sms/send", "{\"success\":true,\"expireSeconds\":300}")
                    .answer("app-api/auth/register", "{\"userId\":\"u2\",\"mobile\":\"13800000000\",\"accessToken\":\"at-2\"}");
            RegisterStepOneActivity one = Robolectric.buildActivity(RegisterStepOneActivity.class).setup().get();
            ((EditText) one.findViewById(R.id.getback_phone_et)).setText("13800000000");
            ((EditText) one.findViewById(R.id.getback_img_et)).setText("ab12");
            // The image code must be loaded before the SMS code is asked for, and a non-null
            // drawable on iv_imgcode shows that it has.
            ApiServer.await(() -> ((ImageView) one.findViewById(R.id.iv_imgcode)).getDrawable() != null);
            UserTap.tap(one.findViewById(R.id.tv_smscode));
            // The codetophone toast is the only sign that the SMS send finished, so the code field
            // is filled only after it appears.
            ApiServer.await(() -> one.getString(R.string.codetophone).equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) one.findViewById(R.id.et_smscode)).setText("123456");
            UserTap.tap(one.findViewById(R.id.icon_register));
            UserTap.tap(one.findViewById(R.id.btn_register1));
            // icon_register is tapped first, then btn_register1 starts step three. The intent it
            // started is taken so that step three is built with what step one gathered.
            Intent toThree = shadowOf(one).getNextStartedActivity();

            RegisterStepThreeActivity three = Robolectric.buildActivity(RegisterStepThreeActivity.class, toThree).setup().get();
            EditText pwd = three.findViewById(R.id.getback_phone_pwd_et);
            EditText again = three.findViewById(R.id.getback_phone_pwdaga_et);
            // abcdefgh has letters only and no digit, so step three refuses it with the
            // input_register_pwd toast and starts nothing.
            pwd.setText("abcdefgh");
            again.setText("abcdefgh");
            UserTap.tap(three.findViewById(R.id.btn_register3));
            assertEquals(three.getString(R.string.input_register_pwd), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(three).getNextStartedActivity());

            // abc12345 mixes letters and digits, so this time step three starts step four. It
            // passes the password and the SMS code typed in step one as extras.
            pwd.setText("abc12345");
            again.setText("abc12345");
            UserTap.tap(three.findViewById(R.id.btn_register3));
            Intent toFour = shadowOf(three).getNextStartedActivity();
            assertEquals("abc12345", toFour.getStringExtra("password"));
            assertEquals("123456", toFour.getStringExtra("smsCode"));

            RegisterStepFourActivity four = Robolectric.buildActivity(RegisterStepFourActivity.class, toFour).setup().get();
            UserTap.tap(four.findViewById(R.id.btn_skip));
            ApiServer.await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
            Intent next = shadowOf(four).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            // 13800000000 is both the typed phone and the mobile in the register answer, so this
            // check does not tell which of the two was stored.
            assertEquals("13800000000", SecurePrefs.getInstance(four, "secure_user_prefs").getString("USER_ACCOUNT"));
            assertEquals("at-2", SecurePrefs.getInstance(four, "secure_user_prefs").getString("ACCESS_TOKEN"));
        }
    }
}
