/*
 * Runs three activation paths against local servers. The first stubs the legacy SMS and
 * card-select endpoints and follows the other-phone flow into activation, then into the agreement
 * page, whose bundled HTML is read from assets and checked for its heading and body. The second
 * starts activation with no industry answer stubbed, waits for that first request, then stubs it
 * so the row tap can load. The third uses the newer activity with an AnswerServer rooted in a
 * temporary folder. The legacy server is kept in a field so stop can close it after each test.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ActivateTccardActivity;
import com.cn.tc.client.eetopin.activity.OpenTccardActivity;
import com.cn.tc.client.eetopin.activity.ServiceTextActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Opening a 茄子卡 for another phone asks an SMS code, queries the card and goes on to activation, where the
 * card agreement opens from the app's own page with its text. The current app's activation lists the industries
 * the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenTccardTest {

    /**
     * Gives each test a fresh root for AnswerServer, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private LegacyServer server;

    @After
    public void stop() {
        // The field stays null in the third test, which closes its AnswerServer through
        // try-with-resources instead.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void otherPhoneWithSmsGoesToActivation() throws Exception {
        // Only these two paths are stubbed. The test expects status 1 from the select call to lead
        // on to activation.
        server = new LegacyServer().ok("findPwd/getVerifyCode", "{}").ok("TcCard/Select", "{\"status\":\"1\"}");
        OpenTccardActivity activity = Robolectric.buildActivity(OpenTccardActivity.class).setup().get();
        UserTap.tap(activity.findViewById(R.id.txt_otherMob));
        ((TextView) activity.findViewById(R.id.edittext_newmobile)).setText("13900001111");
        UserTap.tap(activity.findViewById(R.id.btn_getsms));
        // The request is sent asynchronously, so params would have no entry for this path if read
        // before it arrives.
        server.awaitPath("findPwd/getVerifyCode");
        assertEquals("13900001111", server.params.get("findPwd/getVerifyCode").get("mobile"));
        assertEquals("7", server.params.get("findPwd/getVerifyCode").get("code_type"));

        ((TextView) activity.findViewById(R.id.edittext_getsms_code)).setText("246810");
        UserTap.tap(activity.findViewById(R.id.open_card));
        // The activation screen starts only after the select answer is handled, so the test polls
        // for it instead of asserting at once.
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("246810", server.params.get("TcCard/Select").get("code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivateTccardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900001111", next.getStringExtra("mobile"));

        ActivateTccardActivity activate = Robolectric.buildActivity(ActivateTccardActivity.class, next).setup().get();
        UserTap.tap(activate.findViewById(R.id.tccard_service_txt));
        Intent agreement = shadowOf(activate).getNextStartedActivity();
        ServiceTextActivity text = Robolectric.buildActivity(ServiceTextActivity.class, agreement).setup().get();
        String url = shadowOf((WebView) text.findViewById(R.id.about_us_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/service_text.html", url);
        // Cuts the asset-URL prefix to get the path inside assets, here service_text.html.
        try (InputStream page = text.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("茄子卡服务协议"));
            // the text a reader reads below the heading
            assertTrue(html.replaceAll("(?s)<head>.*</head>|<h3>.*</h3>|<[^>]*>|\\s", "").length() > 100);
        }
    }

    /** Activation (older app): when the first industry load fails, a tap on the industry row loads them and opens the picker. */
    @Test
    public void industryRowAfterAFailedLoadOpensThePicker() throws Exception {
        // With nothing stubbed, the industry load the screen makes during setup does not get an
        // industry list.
        server = new LegacyServer();
        ActivateTccardActivity activate = Robolectric.buildActivity(ActivateTccardActivity.class).setup().get();
        // Waits for that first request before stubbing, so the row tap below is what brings the
        // successful load.
        server.awaitPath("TcCard/GetIndustry");
        server.ok("TcCard/GetIndustry", "[{\"industry\":\"01\",\"title\":\"教师\"},{\"industry\":\"02\",\"title\":\"医生\"}]");
        UserTap.tap(activate.findViewById(R.id.lv_industry));
        LegacyServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Index 1 picks the second option, 医生.
        Picker.choose(1);
        assertEquals("医生", UserTap.read(activate.findViewById(R.id.tv_industry)));
    }

    /** Opening the e-card (current app): the industry row offers the industries the server lists, and the one picked is shown. */
    @Test
    public void industryPickerListsServerIndustries() throws Exception {
        try (AnswerServer api = new AnswerServer(dir.getRoot().toPath())) {
            api.answer("app-api/card/industry", "[{\"industry\":\"01\",\"title\":\"教师\"},{\"industry\":\"02\",\"title\":\"医生\"}]");
            // This is the newer activity of the same name, in the ui.activity package.
            com.cn.tc.client.eetopin.ui.activity.ActivateTccardActivity activate =
                    Robolectric.buildActivity(com.cn.tc.client.eetopin.ui.activity.ActivateTccardActivity.class).setup().get();
            // the user taps once the screen has built its picker from the first answer
            ApiServer.await(() -> ReflectionHelpers.getField(activate, "mPvOptions") != null);
            UserTap.tap(activate.findViewById(R.id.lv_industry));
            ApiServer.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            // The picker lists the titles in the order the server gave them.
            assertEquals(List.of("教师", "医生"), Picker.shown());
            Picker.choose(1);
            assertEquals("医生", UserTap.read(activate.findViewById(R.id.tv_industry)));
        }
    }
}
