/*
 * Sends a report through FeedBackActivity opened with is_report set, against a LocalApi that
 * answers feedback/add with error_code 0. The test clears the saved draft and the submit guard,
 * and finds that a short text leaves submit disabled while a longer one enables it. It then polls,
 * advancing the main looper each time, until the screen finishes. Finally it checks the content
 * and user id in the recorded request.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.FeedBackActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Help: a report (opened from a dynamic's menu) is sent as feedback once it is long enough. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackReportTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void sendsTheReport() throws Exception {
        api = new LocalApi().answerEncrypted("feedback/add", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"}}");
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", "u1");
        // An empty saved draft keeps any earlier text out of the field, so only the text set below
        // counts.
        prefs.putString("edit_content", "");

        // the scan/submit guard ignores a second call within a second of any other
        AppUtils.lastTime = 0;
        // is_report and a title put the screen in its report mode.
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent().putExtra("is_report", true).putExtra("title", "举报")).setup().get();
        TextView submit = screen.findViewById(R.id.title_text_right);
        EditText content = screen.findViewById(R.id.feedback_edittext_content);
        content.setText("广告内容");
        // "广告内容" is 4 characters and leaves submit disabled, while the 11-character text below
        // enables it.
        assertFalse(submit.isEnabled());
        content.setText("这条动态是虚假广告内容");
        UserTap.tap(submit);
        // the screen closes 2 s after the success toast
        api.until(() -> {
            // Each poll advances the main looper by one second, so the 2 s close delay passes
            // within a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen.isFinishing();
        });

        String got = api.got.get("feedback/add");
        // The recorded text is the failure message, so a mismatch shows what was actually sent.
        assertTrue(got, got.contains("content=这条动态是虚假广告内容") && got.contains("user_id=u1"));
        assertTrue(screen.isFinishing());
    }
}
