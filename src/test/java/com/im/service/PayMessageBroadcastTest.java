/*
 * Checks that a payment command arriving at the IM service's message listener as a custom message
 * goes out again as the app's pay broadcast. The command is serialized with the Gson instance the
 * payment messages use and handed straight to onNewMessage, so no IM connection is needed. The
 * test then reads the last broadcast the application sent.
 */
package com.im.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.im.PaymentMessages;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Pay by payment code: a pay-result message (custom action 20) that reaches the IM service goes
 * out as the app's pay broadcast, with the amount, code and message for the payment-code screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMessageBroadcastTest {

    @Test
    public void action20BecomesPayBroadcast() {
        PaymentMessages.PaymentCommand command = new PaymentMessages.PaymentCommand();
        // The action comes from resetAction, while the amount and the payment code go into the
        // detail.
        command.resetAction();
        command.setDescription(new PaymentMessages.PaymentCommand.PaymentDetail("12.5", "8888"));
        byte[] data = PaymentMessages.gson.toJson(command).getBytes(StandardCharsets.UTF_8);

        IMService service = Robolectric.buildService(IMService.class).create().get();
        service.messageListener.onNewMessage(V2TIMManager.getMessageManager().createCustomMessage(data));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Takes the newest broadcast; the package check shows it is addressed to this app alone.
        Intent pay = sent.get(sent.size() - 1);
        assertEquals("com.cn.tc.clinet.eetopin.pay", pay.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), pay.getPackage());
        assertEquals("12.5", pay.getStringExtra("amt"));
        assertEquals("1", pay.getStringExtra("code"));
        assertEquals("支付成功！", pay.getStringExtra("msg"));
    }
}
