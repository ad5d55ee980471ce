package com.cn.tc.client.eetopin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.ui.activity.common.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util2.LinkSpan;

/** A link in the privacy consent text opens the browser screen on its page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLinkTest {

    @Test
    public void linkOpensBrowserOnItsPage() {
        String url = "https://api.app.example/file/get/card/public/static/h5/privacy.html";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView anchor = new WebView(host);
        new LinkSpan(url).onClick(anchor);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        WebView page = browser.findViewById(R.id.wv_browser_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }
}
