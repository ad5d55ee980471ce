/*
 * Opens the video web page with the wifi website action and a URL but no merchant extra. It drains
 * the main looper and checks that the collect text view is not shown.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cn.tc.client.eetopin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A merchant's wifi website video page opened with no merchant offers no 收藏 button: there is nothing to collect. */
@RunWith(RobolectricTestRunner.class)
public class WebViewVideoActivityTest {

    @Test
    public void withoutAMerchantNoCollectButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewVideoActivity.class)
                .setAction("ACTION_SHOW_WIFI_WEBSITE").putExtra("INTENT_WEBVIEW_URL", "http://127.0.0.1/wifi/videos");
        WebViewVideoActivity screen = Robolectric.buildActivity(WebViewVideoActivity.class, intent).setup().get();
        // Running the posted main-thread work first means a collect view made visible by a later
        // step would still be caught.
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is false when the view or any of its ancestors is not visible, so hiding a
        // parent also satisfies this check.
        assertFalse(screen.findViewById(R.id.webview_text_collect).isShown());
    }
}
