/*
 * Covers three 茄子卡 screens against an AnswerServer that serves files from a temporary folder, or
 * no server at all. The card test saves the binding's flag, checks the grouped card number and
 * opens pay settings. The pay-code test waits for the refresh notice, advances the main looper,
 * refreshes again and toggles the "open at start" row. Each server is closed by
 * try-with-resources, and the folder is removed by the TemporaryFolder rule.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.ContactUsActivity;
import com.cn.tc.client.eetopin.ui.activity.EggplantCardActivity;
import com.cn.tc.client.eetopin.ui.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.ui.activity.PaySettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.model.CardInfo;

/**
 * The 茄子卡 screen shows the card's number, and its pay-settings row opens the pay settings (the free-pay flag of the
 * person's binding saved first). The pay code says when it has refreshed, its refresh asks again, and its row keeps
 * "show the pay code at start". Contact us: the hotline row opens the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class EggplantCardRowsTest {

    /**
     * A fresh folder for each test gives each AnswerServer its own root, and JUnit deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void paySettingsRowOpensPaySettings() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/person/bind-info", "{\"binding\":[{\"cardNo\":\"6228480012345678\",\"flag\":1,\"status\":0}]}");
            CardInfo card = new CardInfo();
            card.setCardNo("6228480012345678");
            card.setStatus("0");
            // start sends the intent through the application, and the shadow's next started
            // activity gives it back to build the screen.
            EggplantCardActivity.start(RuntimeEnvironment.getApplication(), card);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            EggplantCardActivity screen = Robolectric.buildActivity(EggplantCardActivity.class, start).setup().get();
            SecurePrefs user = SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_user_prefs");
            // Polls until the binding's flag 1 has been saved as TCCARD_PWD_PAYFREE in
            // "secure_user_prefs".
            ApiServer.await(() -> user.prefs.getInt("TCCARD_PWD_PAYFREE", 0) == 1);

            // The 16-digit number is expected in four groups of four, joined by two spaces, after
            // "卡号": 6228480012345678 becomes "6228  4800  1234  5678".
            assertEquals("卡号 6228  4800  1234  5678", UserTap.read(screen.findViewById(R.id.card_num)));
            UserTap.tap(screen.findViewById(R.id.rl_paysetting));
            assertEquals(PaySettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void payCodeRefreshesAndRemembersOpeningAtStart() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/scan-pay/payment-barcode", "{\"qrStr\":\"281234567890123456\"}");
            ActivityController<EggplantPaymentCodeActivity> controller = Robolectric.buildActivity(EggplantPaymentCodeActivity.class).setup();
            EggplantPaymentCodeActivity code = controller.get();
            TextView done = code.findViewById(R.id.tv_refresh_done);
            // Waits until the refresh notice is on screen after the first barcode request.
            ApiServer.await(done::isShown);
            assertEquals("付款码已刷新", UserTap.read(done));
            // Advances the main looper's clock three seconds, running any tasks posted with delays
            // up to then, before the refresh tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            UserTap.tap(code.findViewById(R.id.tv_refresh));
            ApiServer.await(done::isShown);
            // Only UserTap.read is applied to the notice after the second refresh; its text is not
            // compared.
            UserTap.read(done);

            UserTap.tap(code.findViewById(R.id.rl_checkbox));
            SecurePrefs user = SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_user_prefs");
            // Tapping the row is expected to store QIEZICODE_STATE as true.
            assertTrue(user.prefs.getBoolean("QIEZICODE_STATE", false));
            // Runs the screen through pause, stop and destroy while the server is still open
            // inside the try block.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void hotlineRowOpensTheDialer() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        UserTap.tap(screen.findViewById(R.id.layout_hotline));
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
