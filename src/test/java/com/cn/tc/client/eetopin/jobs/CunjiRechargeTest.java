/*
 * Exercises the 存济卡 recharge screen's amount field and invoice section against a LegacyServer.
 * Each recharge test types 200 into the amount, switches the invoice on and waits for it to be
 * checked. The first test reads the person and company fields filled from the last-invoice reply.
 * The second types company details and checks the fields of the AddReChargeOrder request. The
 * third feeds a lone dot through an InputConnection, the way a keyboard composes it.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CunjiRechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A 存济卡 recharge with an invoice: the last invoice loads into the form, and choosing 单位 shows the company's form. */
@RunWith(RobolectricTestRunner.class)
public class CunjiRechargeTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void companyInvoiceShowsItsLoadedForm() throws Exception {
        // The reply carries both a person and a company invoice, so the test can see each block
        // filled from its own part of detail.
        server = new LegacyServer().ok("CjCardRecord/GetLastInvoice", "{\"lasttype\":1,\"invoice_way\":1,\"detail\":{"
                + "\"person_invoice\":{\"address\":\"长安街1号\"},"
                + "\"company_invoice\":{\"invoice_to\":\"某某公司\",\"dutynumber\":\"91110000\",\"address\":\"建国路2号\"}}}");
        CunjiRechargeActivity screen = Robolectric.buildActivity(CunjiRechargeActivity.class).setup().get();
        EditText money = screen.findViewById(R.id.et_money);
        for (char digit : "200".toCharArray()) {
            money.append(String.valueOf(digit)); // the amount filter takes one typed character at a time
        }
        CheckBox invoice = screen.findViewById(R.id.ck_switch);
        // Polls for the checked state rather than asserting it at once, so the form is only read
        // after the switch reports on.
        UserTap.tap(invoice);
        LegacyServer.await(invoice::isChecked);
        // The person address comes from detail.person_invoice.
        assertEquals("长安街1号", UserTap.read(screen.findViewById(R.id.et_person_address)));

        UserTap.tap(screen.findViewById(R.id.rb_company_bill));
        // After switching to the company radio, the header and address are expected from
        // detail.company_invoice.
        assertEquals("某某公司", UserTap.read(screen.findViewById(R.id.et_bill_header)));
        assertEquals("建国路2号", UserTap.read(screen.findViewById(R.id.et_company_address)));
        // isShown is false if the view or any ancestor is not visible, so this confirms the person
        // block is hidden once 单位 is chosen.
        assertFalse(screen.findViewById(R.id.ll_person).isShown());
    }

    /** The invoice switched on and filled in for a company goes with the recharge order. */
    @Test
    public void rechargeSendsTheCompanyInvoice() throws Exception {
        // The reply is status 1 with only invoice_way and no detail, so every company field below
        // is typed by hand.
        server = new LegacyServer().answer("CjCardRecord/GetLastInvoice", 1, "{\"invoice_way\":1}");
        CunjiRechargeActivity screen = Robolectric.buildActivity(CunjiRechargeActivity.class).setup().get();
        EditText money = screen.findViewById(R.id.et_money);
        for (char digit : "200".toCharArray()) {
            money.append(String.valueOf(digit));
        }
        CheckBox invoice = screen.findViewById(R.id.ck_switch);
        UserTap.tap(invoice);
        LegacyServer.await(invoice::isChecked);
        UserTap.tap(screen.findViewById(R.id.rb_company_bill));
        ((EditText) screen.findViewById(R.id.et_bill_header)).setText("某某公司");
        ((EditText) screen.findViewById(R.id.et_duty_paragraph)).setText("91110000");
        ((EditText) screen.findViewById(R.id.et_company_address)).setText("建国路2号");
        // The recharge button passes through UserTap.dragTo before it is tapped.
        UserTap.tap(UserTap.dragTo(screen.findViewById(R.id.btn_recharge)));
        // Blocks until the order request has reached the server, so params holds it for the reads
        // below.
        server.awaitPath("CjCardRecord/AddReChargeOrder");

        Map<String, String> sent = server.params.get("CjCardRecord/AddReChargeOrder");
        // The typed 200 is expected as "20000" in p4, a factor of 100.
        assertEquals("20000", sent.get("p4"));
        assertEquals("1", sent.get("invoice_flag"));
        // Choosing the company radio is expected to send invoice_type "2".
        assertEquals("2", sent.get("invoice_type"));
        assertEquals("某某公司", sent.get("invoice_to"));
        assertEquals("91110000", sent.get("dutynumber"));
        assertEquals("建国路2号", sent.get("address"));
    }

    /** A dot typed first into the empty amount, as a keyboard composes it, is refused. */
    @Test
    public void leadingDotIsRefused() throws Exception {
        server = new LegacyServer();
        CunjiRechargeActivity screen = Robolectric.buildActivity(CunjiRechargeActivity.class).setup().get();
        EditText money = screen.findViewById(R.id.et_money);
        // An InputConnection sends the dot through the same composing path a soft keyboard uses,
        // instead of append.
        InputConnection keyboard = money.onCreateInputConnection(new EditorInfo());
        keyboard.setComposingText(".", 1);
        keyboard.finishComposingText();
        // The amount must stay empty after the composition is committed.
        assertEquals("", money.getText().toString());
    }
}
