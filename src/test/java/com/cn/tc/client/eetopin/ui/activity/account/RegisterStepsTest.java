package com.cn.tc.client.eetopin.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Register: the password step refuses a password without digits and hands phone, password and SMS
 * code on to the last step, which sends auth/register; a refusal leaves the user on that step.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepsTest {

    @Test
    public void passwordStepLeadsToRegisterRequest() throws Exception {
        try (ApiServer server = new ApiServer()) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), RegisterStepThreeActivity.class)
                    .putExtra("phone", "13800000000").putExtra("smsCode", "123456");
            RegisterStepThreeActivity three = Robolectric.buildActivity(RegisterStepThreeActivity.class, in).setup().get();
            EditText pwd = three.findViewById(R.id.getback_phone_pwd_et);
            EditText again = three.findViewById(R.id.getback_phone_pwdaga_et);

            pwd.setText("abcdefgh");
            again.setText("abcdefgh");
            three.findViewById(R.id.btn_register3).performClick();
            assertEquals(three.getString(R.string.input_register_pwd), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(three).getNextStartedActivity());

            pwd.setText("abc12345");
            again.setText("abc12345");
            three.findViewById(R.id.btn_register3).performClick();
            Intent next = shadowOf(three).getNextStartedActivity();
            assertEquals(RegisterStepFourActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("13800000000", next.getStringExtra("phone"));
            assertEquals("abc12345", next.getStringExtra("password"));
            assertEquals("123456", next.getStringExtra("smsCode"));

            RegisterStepFourActivity four = Robolectric.buildActivity(RegisterStepFourActivity.class, next).setup().get();
            four.findViewById(R.id.btn_register4).performClick();
            ApiServer.await(() -> ApiServer.REFUSED.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("app-api/auth/register", server.paths.get(server.paths.size() - 1));
            assertFalse(four.isFinishing());
        }
    }
}
