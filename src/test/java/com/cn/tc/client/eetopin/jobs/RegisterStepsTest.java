/*
 * Walks the first two registration screens against a LegacyServer stub. termsPageOpens follows the
 * terms link into WebviewLocalActivity and checks both the URL it loads and the packaged asset
 * behind it. smsCodeCheckedLeadsToPasswordStep waits for the image-code key, fills in the phone
 * and image code, and expects the SMS request to carry both values. The intent that step one
 * starts is fed into step two, whose checked SMS code must lead to step three with the phone
 * number passed along.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.RegisterStepOneActivity;
import com.cn.tc.client.eetopin.activity.RegisterStepThreeActivity;
import com.cn.tc.client.eetopin.activity.RegisterStepTwoActivity;
import com.cn.tc.client.eetopin.activity.WebviewLocalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Register steps 1-2: phone and image code ask an SMS code, the checked SMS code leads to step 3;
 * the terms link opens the terms page shipped with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepsTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void termsPageOpens() throws Exception {
        // The server runs with no answers set, since this test needs no reply.
        server = new LegacyServer();
        RegisterStepOneActivity one = Robolectric.buildActivity(RegisterStepOneActivity.class).setup().get();
        UserTap.tap(one.findViewById(R.id.tv_register_rule));
        Intent terms = shadowOf(one).getNextStartedActivity();
        // The started intent builds a fresh WebviewLocalActivity, as the system would.
        WebviewLocalActivity page = Robolectric.buildActivity(WebviewLocalActivity.class, terms).setup().get();
        assertEquals("注册条例", ((TextView) page.findViewById(R.id.at_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.about_us_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacyAct.html", url);
        // Reading the asset itself means a missing or renamed file fails the test, not just a
        // wrong URL.
        try (InputStream html = page.getAssets().open("privacyAct.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("<title>注册条例</title>"));
        }
    }

    @Test
    public void smsCodeCheckedLeadsToPasswordStep() throws Exception {
        // The image-code answer carries key k5, which step one must send back as code_key.
        server = new LegacyServer()
                .ok("User/GetImgVerify", "{\"url\":\"\",\"key\":\"k5\"}")
                .ok("findPwd/getVerifyCode", "{}")
                .ok("user/verifyRegCode", "{}");
        RegisterStepOneActivity one = Robolectric.buildActivity(RegisterStepOneActivity.class).setup().get();
        // The form is filled only after the image-code request, so the key is already known when
        // the SMS code is asked for.
        server.awaitPath("User/GetImgVerify");
        ((TextView) one.findViewById(R.id.getback_phone_et)).setText("13800138000");
        ((TextView) one.findViewById(R.id.getback_img_et)).setText("w9w9");
        UserTap.tap(one.findViewById(R.id.icon_register));
        UserTap.tap(one.findViewById(R.id.btn_register1));
        // peek leaves the intent in place for getNextStartedActivity below. The wait covers the
        // round trip of the SMS request.
        LegacyServer.await(() -> shadowOf(one).peekNextStartedActivity() != null);
        Map<String, String> sms = server.params.get("findPwd/getVerifyCode");
        assertEquals("13800138000", sms.get("mobile"));
        assertEquals("k5", sms.get("code_key"));
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        assertEquals(RegisterStepTwoActivity.class.getName(), toTwo.getComponent().getClassName());

        // Step two is built from step one's own intent, so it gets the extras step one actually
        // sent.
        RegisterStepTwoActivity two = Robolectric.buildActivity(RegisterStepTwoActivity.class, toTwo).setup().get();
        ((TextView) two.findViewById(R.id.getback_phone_code_et)).setText("112233");
        UserTap.tap(two.findViewById(R.id.btn_register2));
        LegacyServer.await(() -> shadowOf(two).peekNextStartedActivity() != null);
        assertTrue(server.paths.contains("user/verifyRegCode"));
        Intent toThree = shadowOf(two).getNextStartedActivity();
        assertEquals(RegisterStepThreeActivity.class.getName(), toThree.getComponent().getClassName());
        // The phone number typed in step one reaches step three through step two as the mobile
        // extra.
        assertEquals("13800138000", toThree.getStringExtra("mobile"));
    }
}
