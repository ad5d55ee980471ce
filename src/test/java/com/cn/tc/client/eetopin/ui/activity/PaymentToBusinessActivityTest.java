package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.http.api.GetMerchantByQrcodeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Scan merchant and pay: an amount over 5000 is refused before any order is made; a good amount
 * creates the order, and a refused order gives the pay button back.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentToBusinessActivityTest {

    @Test
    public void amountLimitThenCreateOrder() throws Exception {
        try (ApiServer server = new ApiServer()) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), PaymentToBusinessActivity.class)
                    .putExtra("BARCODE", "merchant-qr").putExtra("DATA", new GetMerchantByQrcodeApi.Bean());
            PaymentToBusinessActivity pay = Robolectric.buildActivity(PaymentToBusinessActivity.class, in).setup().get();
            EditText amount = pay.findViewById(R.id.edittext_money);

            type(amount, "5001");
            pay.findViewById(R.id.btn_pay).performClick();
            ApiServer.await(() -> "单笔订单限额5000.00元".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(pay.findViewById(R.id.btn_pay).isEnabled());

            type(amount, "12.5");
            pay.findViewById(R.id.btn_pay).performClick();
            assertFalse(pay.findViewById(R.id.btn_pay).isEnabled());
            ApiServer.await(() -> pay.findViewById(R.id.btn_pay).isEnabled());
            assertEquals(java.util.List.of("app-api/scan-pay/create-order"), server.paths);
        }
    }

    /** The amount field takes one key at a time */
    private static void type(EditText field, String text) {
        field.setText("");
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
        assertEquals(text, field.getText().toString());
    }
}
