/*
 * Follows the pay-code path from EggplantSetPassWordActivity to EggplantPaymentCodeActivity to
 * PayResultActivity, using three canned answers. Five keys and then submit give the length toast.
 * A sixth key completes the digits as 123456, and the next submit goes through check-pwd, starts
 * the code screen and finishes the password screen. The code screen is waited on twice: first for
 * the QR image built from payment-barcode, then for the result screen it starts after
 * push-pay-msg.
 */
package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Pay code: the pay password (6 digits, else refused on the screen) is checked by the server and
 * opens the payment code; the code is shown, and the paid order polled for leads to the result.
 */
@RunWith(RobolectricTestRunner.class)
public class EggplantSetPassWordActivityTest {

    /**
     * A root for each test's canned answers.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void passwordOpensPayCodeThenResult() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // All three answers are registered before the first screen is built.
            server.answer("app-api/card/check-pwd", "{\"success\":\"true\"}")
                    .answer("app-api/scan-pay/payment-barcode", "{\"qrStr\":\"281234567890123456\"}")
                    .answer("app-api/scan-pay/push-pay-msg", "{\"code\":1,\"msg\":\"支付成功\",\"amt\":\"12.5\"}");
            EggplantSetPassWordActivity screen = Robolectric.buildActivity(EggplantSetPassWordActivity.class).setup().get();
            PasswordView pin = screen.findViewById(R.id.pv_password);
            // KEYCODE_1 to KEYCODE_5 are sent as down events only, leaving the pin one digit
            // short.
            for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5}) {
                pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            }
            UserTap.tap(screen.findViewById(R.id.btn_submit));
            ApiServer.await(() -> "密码必须为6位数字！".equals(ShadowToast.getTextOfLatestToast()));

            // The five digits typed earlier stay in place, so this one key completes 123456.
            pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6));
            UserTap.tap(screen.findViewById(R.id.btn_submit));
            // A holder array lets the lambda assign the intent it finds.
            Intent[] next = {null};
            ApiServer.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
            assertEquals(EggplantPaymentCodeActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(screen.isFinishing());

            EggplantPaymentCodeActivity code = Robolectric.buildActivity(EggplantPaymentCodeActivity.class, next[0]).setup().get();
            // The image has no drawable until the barcode answer arrives.
            ApiServer.await(() -> ((ImageView) code.findViewById(R.id.iv_qrcode)).getDrawable() != null);
            ApiServer.await(() -> (next[0] = shadowOf(code).getNextStartedActivity()) != null);
            assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
            PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, next[0]).setup().get();
            assertEquals("支付成功啦", UserTap.read(result.findViewById(R.id.tv_title_status)));
            // The answered "12.5" is shown as "¥12.50".
            assertEquals("¥12.50", UserTap.read(result.findViewById(R.id.tv_amt)));
        }
    }
}
