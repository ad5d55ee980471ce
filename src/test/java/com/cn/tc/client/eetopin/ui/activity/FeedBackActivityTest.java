/*
 * Builds FeedBackActivity, types a problem text and taps the title bar's right view. It then
 * checks three things: the request body, the thank-you toast taken from the app's string resource,
 * and that the screen finishes once the main looper is advanced two seconds.
 */
package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Feedback: the described problem is sent from the title bar's submit, thanked for, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /**
     * A root for each test's canned answers.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void sendsFeedbackAndCloses() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/person/feedback", "{}");
            FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.feedback_edittext_content)).setText("付款码刷新太慢");
            // AppUtils.lastTime is a static field shared across tests; setting it to 0 before the
            // tap keeps a value left by earlier code from affecting this tap.
            AppUtils.lastTime = 0;
            UserTap.tap(screen.acquireTitleBar().mRightView);
            String thanks = screen.getString(R.string.setting_feedback_success);
            ApiServer.await(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));
            // The sent parameters must hold the typed text as a JSON content field.
            assertTrue(server.server.lastParams.contains("\"content\":\"付款码刷新太慢\""));
            // The close is queued on the main looper; idling two seconds of simulated time runs it
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(screen.isFinishing());
        }
    }
}
