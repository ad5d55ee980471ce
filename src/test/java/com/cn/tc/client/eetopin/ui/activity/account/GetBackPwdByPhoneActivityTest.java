package com.cn.tc.client.eetopin.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reset login password: a password that is not 8-20 letters and digits shows the rule dialog and
 * sends nothing; a good one goes to auth/reset-password, and a refusal keeps the form open.
 */
@RunWith(RobolectricTestRunner.class)
public class GetBackPwdByPhoneActivityTest {

    @Test
    public void passwordRuleThenResetRequest() throws Exception {
        try (ApiServer server = new ApiServer()) {
            GetBackPwdByPhoneActivity screen = Robolectric.buildActivity(GetBackPwdByPhoneActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.getback_phone_et)).setText("13800000000");
            ((EditText) screen.findViewById(R.id.getback_phone_code_et)).setText("123456");
            EditText pwd = screen.findViewById(R.id.getback_phone_pwd_et);
            EditText again = screen.findViewById(R.id.getback_phone_pwdaga_et);

            pwd.setText("abc1234");
            again.setText("abc1234");
            screen.findViewById(R.id.getback_phone_next_btn).performClick();
            Dialog rule = ShadowDialog.getLatestDialog();
            assertEquals("请输入8-20位字母和数字组合的密码",
                    ((TextView) rule.findViewById(R.id.tv_message_message)).getText().toString());
            assertFalse(server.paths.contains("app-api/auth/reset-password"));

            pwd.setText("abc12345");
            again.setText("abc12345");
            screen.findViewById(R.id.getback_phone_next_btn).performClick();
            ApiServer.await(() -> ApiServer.REFUSED.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("app-api/auth/reset-password", server.paths.get(server.paths.size() - 1));
            assertFalse(screen.isFinishing());
        }
    }
}
