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
import com.cn.tc.client.eetopin.activity.ActivateTccardActivity;
import com.cn.tc.client.eetopin.activity.OpenTccardActivity;
import com.cn.tc.client.eetopin.activity.ServiceTextActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * L4: opening a 茄子卡 for another phone asks an SMS code, queries the card and goes on to activation, where the
 * card agreement opens from the app's own page.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenTccardTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void otherPhoneWithSmsGoesToActivation() throws Exception {
        server = new LegacyServer().ok("findPwd/getVerifyCode", "{}").ok("TcCard/Select", "{\"status\":\"1\"}");
        OpenTccardActivity activity = Robolectric.buildActivity(OpenTccardActivity.class).setup().get();
        UserTap.tap(activity.findViewById(R.id.txt_otherMob));
        ((TextView) activity.findViewById(R.id.edittext_newmobile)).setText("13900001111");
        UserTap.tap(activity.findViewById(R.id.btn_getsms));
        server.awaitPath("findPwd/getVerifyCode");
        assertEquals("13900001111", server.params.get("findPwd/getVerifyCode").get("mobile"));
        assertEquals("7", server.params.get("findPwd/getVerifyCode").get("code_type"));

        ((TextView) activity.findViewById(R.id.edittext_getsms_code)).setText("246810");
        UserTap.tap(activity.findViewById(R.id.open_card));
        LegacyServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("246810", server.params.get("TcCard/Select").get("code"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivateTccardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900001111", next.getStringExtra("mobile"));

        ActivateTccardActivity activate = Robolectric.buildActivity(ActivateTccardActivity.class, next).setup().get();
        activate.findViewById(R.id.tccard_service_txt).performClick();
        Intent agreement = shadowOf(activate).getNextStartedActivity();
        ServiceTextActivity text = Robolectric.buildActivity(ServiceTextActivity.class, agreement).setup().get();
        String url = shadowOf((WebView) text.findViewById(R.id.about_us_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/service_text.html", url);
        try (InputStream page = text.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("茄子卡服务协议"));
        }
    }
}
