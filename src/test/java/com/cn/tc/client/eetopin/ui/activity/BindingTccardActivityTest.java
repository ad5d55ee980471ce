package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.manager.SecurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Bind an existing card: the button waits for the agreement, a pay password must have 6 digits,
 * and a refused bind clears the password so the button waits again.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTccardActivityTest {

    @Test
    public void payPasswordRuleAndRefusedBind() throws Exception {
        try (ApiServer server = new ApiServer()) {
            SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_user_prefs").putString("MOBILE", "13800000000");
            BindingTccardActivity bind = Robolectric.buildActivity(BindingTccardActivity.class).setup().get();
            EditText pwd = bind.findViewById(R.id.edittext_password);

            pwd.setText("12345");
            assertFalse(bind.findViewById(R.id.btn_binding_tccard).isEnabled());
            bind.findViewById(R.id.icon_agree).performClick();
            assertTrue(bind.findViewById(R.id.btn_binding_tccard).isEnabled());
            bind.findViewById(R.id.btn_binding_tccard).performClick();
            ApiServer.await(() -> "支付密码必须是6位数字".equals(ShadowToast.getTextOfLatestToast()));

            pwd.setText("123456");
            bind.findViewById(R.id.btn_binding_tccard).performClick();
            ApiServer.await(() -> ApiServer.REFUSED.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("app-api/card/bind-card", server.paths.get(server.paths.size() - 1));
            assertEquals("", pwd.getText().toString());
            assertFalse(bind.findViewById(R.id.btn_binding_tccard).isEnabled());
        }
    }
}
