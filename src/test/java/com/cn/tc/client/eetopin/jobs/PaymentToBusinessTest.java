/*
 * Starts the merchant payment screen with merchant extras. In the first test, prefs turn on
 * password-free pay and hold a card number; the amount is typed and pay is tapped. The test then
 * checks the params of the order and pay calls, then the result-screen intent. The second test
 * only types into the amount field and needs no stubs. It still creates a server so that stop has
 * one to close.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.SpannableString;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.PayResultActivity;
import com.cn.tc.client.eetopin.activity.PaymentToBusinessActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Paying a scanned merchant a small sum without password makes an order, pays it and shows the result. */
@RunWith(RobolectricTestRunner.class)
public class PaymentToBusinessTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void freePayCreatesOrderAndPays() throws Exception {
        server = new LegacyServer()
                .ok("shop/TcCard/CreateOrderNo", "{\"order_id\":\"o77\"}")
                .ok("TcCard/ScanPay", "{\"status\":\"1\",\"msg\":\"支付成功\"}");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        // Sets the prefs this flow reads: password-free pay turned on, and the card number that
        // reaches ScanPay as card_no.
        prefs.putInt("TCCARD_PWD_PAYFREE", 1);
        prefs.putString("TCCARD_NO", "8800123");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentToBusinessActivity.class)
                .putExtra("ent_id", "e5").putExtra("user_id", "m5").putExtra("short_name", "街角药房");
        PaymentToBusinessActivity activity = Robolectric.buildActivity(PaymentToBusinessActivity.class, start).setup().get();
        TextView money = activity.findViewById(R.id.edittext_money);
        money.append("2"); // typed key by key: the amount filter takes one character at a time
        money.append("0");
        UserTap.tap(activity.findViewById(R.id.btn_pay));
        // Both calls run before the result screen starts, so once it has started, both params maps
        // are filled.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("e5", server.params.get("shop/TcCard/CreateOrderNo").get("ent_id"));
        // The typed 20 is sent in decimal form, as 20.0.
        assertEquals("20.0", server.params.get("shop/TcCard/CreateOrderNo").get("amt"));
        Map<String, String> pay = server.params.get("TcCard/ScanPay");
        assertEquals("o77", pay.get("order_id"));
        assertEquals("8800123", pay.get("card_no"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        // The status 1 from the ScanPay answer arrives as this int extra; 0 is only the default
        // used if the extra is missing.
        assertEquals(1, next.getIntExtra("status", 0));
        assertEquals("街角药房", next.getStringExtra("ent_name"));
    }

    @Test
    public void secondDecimalPointFromKeyboardIsRefused() throws Exception {
        server = new LegacyServer();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaymentToBusinessActivity.class)
                .putExtra("ent_id", "e5").putExtra("user_id", "m5").putExtra("short_name", "街角药房");
        PaymentToBusinessActivity activity = Robolectric.buildActivity(PaymentToBusinessActivity.class, start).setup().get();
        TextView money = activity.findViewById(R.id.edittext_money);
        // The first point is accepted after 2, and the second, given as a spannable, is dropped,
        // so the field holds 2. after the three appends.
        money.append("2");
        money.append(".");
        money.append(new SpannableString(".")); // a keyboard commits its text as a spannable
        assertEquals("2.", UserTap.read(money));
    }
}
