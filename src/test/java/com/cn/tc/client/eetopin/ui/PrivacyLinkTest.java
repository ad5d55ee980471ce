/*
 * Opens SplashActivity, takes the message text of the dialog it shows, and collects the
 * ClickableSpans in that text. For each of the three links, the test checks the span's covered
 * text, clicks it, confirms that a BrowserActivity was started, builds that screen from the
 * captured Intent, and checks the URL its WebView loaded, which ends in the page's file name.
 */
package com.cn.tc.client.eetopin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.ui.activity.SplashActivity;
import com.cn.tc.client.eetopin.ui.activity.common.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The privacy dialog of the first start links its three documents; each link opens the browser screen on its page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLinkTest {

    @Test
    public void consentTextLinksOpenTheirPages() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message);
        Spanned text = (Spanned) content.getText();
        // The loop pairs links[i] with names[i] and pages[i], so the test depends on getSpans
        // returning the links in that order.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] names = {"《用户协议》", "《隐私政策》", "《第三方SDK目录》"};
        String[] pages = {"service.html", "privacy.html", "sdk.html"};
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            ClickableSpan link = links[i];
            // The text between the span's start and end has to be exactly the document's name,
            // brackets included.
            assertEquals(names[i], text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            link.onClick(content);
            // Taking the Intent off the queue leaves it empty, so each round reads only the Intent
            // its own click started.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
            WebView page = browser.findViewById(R.id.wv_browser_view);
            // For i = 1, for example, the loaded URL has to end in privacy.html.
            assertEquals("https://api.app.example/file/get/card/public/static/h5/" + pages[i],
                    shadowOf(page).getLastLoadedUrl());
        }
    }
}
