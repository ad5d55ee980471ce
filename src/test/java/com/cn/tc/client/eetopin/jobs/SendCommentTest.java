/*
 * Sends a comment on a trend from SendCommentActivity. The test checks that the push service
 * created beforehand posts it to weibo/comment and broadcasts the server's comment id. The user
 * and company ids go into prefs first, and the service is created before the screen. The test then
 * polls the application's broadcasts, through the sent helper, until
 * ACTION_SEND_COMMENT_SUCCESSFUL appears.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.SendCommentActivity;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.push.EetopinPushService;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Organisation: a comment on a company trend is handed to EetopinPushService, which posts it
 * for the user's company and tells the trend screen the new comment's id.
 */
@RunWith(RobolectricTestRunner.class)
public class SendCommentTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void serviceSendsTheCommentAndReportsItsId() throws Exception {
        api = new LocalApi().answerEncrypted("weibo/comment",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"c_id\":\"c9\"}}");
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        prefs.putString("userId", "u1");
        prefs.putString("ent_id", "e5");
        // The service is only created, not started; it has to exist before the send tap for the
        // comment to reach it.
        Robolectric.buildService(EetopinPushService.class).create();
        TrendData trend = new TrendData();
        trend.setW_id("w1");
        trend.setEnt_id("e5");

        SendCommentActivity screen = Robolectric.buildActivity(SendCommentActivity.class,
                new Intent().putExtra("PARAMS_TREND_DATA_FOR_COMMENT", trend)).setup().get();
        ((EditText) screen.findViewById(R.id.send_comment_layout_edittext)).setText("收到");
        UserTap.tap(screen.findViewById(R.id.send_comment_layout_send_icon));
        Intent[] done = new Intent[1];
        api.until(() -> (done[0] = sent("ACTION_SEND_COMMENT_SUCCESSFUL")) != null);

        String got = api.got.get("weibo/comment");
        // The body is checked as text for all three form fields; passing it as the message shows
        // the actual body when one is missing.
        assertTrue(got, got.contains("w_id=w1") && got.contains("content=收到") && got.contains("ent_id=e5"));
        assertTrue(screen.isFinishing());
        // c9 is the c_id from the reply registered above, passed on in the broadcast's extra.
        assertEquals("c9", done[0].getStringExtra("c_id"));
    }

    /**
     * Returns the first recorded broadcast with the given action, or null; reading this list
     * consumes nothing, so polling it repeatedly is harmless.
     */
    private static Intent sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
