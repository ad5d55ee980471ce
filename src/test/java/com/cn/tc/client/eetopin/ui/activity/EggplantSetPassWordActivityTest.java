package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.widget.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Pay password: fewer than 6 digits are refused on the screen; 6 digits are checked by the server,
 * and a refused check keeps the user here rather than opening the payment code.
 */
@RunWith(RobolectricTestRunner.class)
public class EggplantSetPassWordActivityTest {

    @Test
    public void sixDigitsThenServerCheck() throws Exception {
        try (ApiServer server = new ApiServer()) {
            EggplantSetPassWordActivity screen = Robolectric.buildActivity(EggplantSetPassWordActivity.class).setup().get();
            PasswordView pin = screen.findViewById(R.id.pv_password);

            pin.digits.addAll(List.of(1, 2, 3, 4, 5));
            screen.findViewById(R.id.btn_submit).performClick();
            ApiServer.await(() -> "密码必须为6位数字！".equals(ShadowToast.getTextOfLatestToast()));

            pin.digits.add(6);
            screen.findViewById(R.id.btn_submit).performClick();
            ApiServer.await(() -> ApiServer.REFUSED.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(List.of("app-api/card/check-pwd"), server.paths);
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
        }
    }
}
