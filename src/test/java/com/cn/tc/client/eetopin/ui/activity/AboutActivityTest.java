/*
 * Robolectric tests that build AboutActivity and follow what the user sees. One test answers the
 * version check through an AnswerServer backed by a temporary folder. The other runs against a
 * plain ApiServer and follows the started intents from About to ContactUsActivity and then to the
 * dialer. Each test holds its server in try-with-resources, so the server closes even when an
 * assertion fails. A tapped screen is not launched by itself: the test takes the next started
 * intent from the shadow and builds the following activity from it.
 */
package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * About → 联系我们: the hotline row shows the customer-service number, and tapping it dials that number.
 * A newer version answered shows the new-version mark beside 版本更新.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * A fresh folder for each test, used as the root for the AnswerServer's canned answers.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void newerVersionShowsTheMarkBesideUpdate() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // The version-check answer that should make the new-version mark appear.
            server.answer("app-api/version/check", "{\"v\":\"6.1.0\",\"s\":3}");
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            // The check answers after setup, so the test waits for the mark to be shown rather
            // than asserting it at once.
            ApiServer.await(() -> about.findViewById(R.id.iv_new).isShown());
            UserTap.seen(about.findViewById(R.id.iv_new));
            assertEquals("版本更新", UserTap.read(about.findViewById(R.id.layout_system_update)));
        }
    }

    @Test
    public void contactUsDialsTheHotline() throws Exception {
        try (ApiServer server = new ApiServer()) {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            UserTap.tap(about.findViewById(R.id.layout_contact));
            Intent next = shadowOf(about).getNextStartedActivity();
            ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, next).setup().get();

            ViewGroup hotline = contact.findViewById(R.id.layout_hotline);
            // The number is the row's second child, at index 1.
            assertEquals("05550000000", UserTap.read((TextView) hotline.getChildAt(1)));
            // Tapping the whole row, not the number text, is what starts the dial intent.
            UserTap.tap(hotline);
            Intent dial = shadowOf(contact).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:05550000000", dial.getDataString());
        }
    }
}
