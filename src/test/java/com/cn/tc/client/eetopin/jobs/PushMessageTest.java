package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cn.tc.client.eetopin.activity.MessageDetailActivity;
import com.cn.tc.client.eetopin.push.NotificationHelper;
import com.cn.tc.client.eetopin.push.PushNotifier;
import com.cn.tc.client.eetopin.receiver.MyPushMessageReceiver;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * L30 push: a comment on the user's trend, pushed through the channel, is counted and notified;
 * the notice opens that trend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void commentPushIsNotifiedAndOpensTheTrend() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        prefs.putString("userId", "u1");
        prefs.putInt("MSG_NEW_COMMENT_COUNT", 0);
        // the notifier singletons hold the application of the test that made them first
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PushNotifier.class, "instance", null);

        new MyPushMessageReceiver().onMessage(app, "{\"title\":\"{\\\"user_id\\\":\\\"u1\\\"}\","
                + "\"description\":\"{\\\"msg_type\\\":3,\\\"operation\\\":\\\"评论\\\",\\\"wcontent\\\":\\\"今天天气很好啊\\\","
                + "\\\"wid\\\":\\\"w5\\\",\\\"uname\\\":\\\"小明\\\"}\"}", null);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("@小明", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals(" 评论了您的动态: \"今天天气很好...\"", shadowOf(shown.get(0)).getContentText().toString());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("w5", open.getStringExtra("INTENT_MSG_RELEASE_ID"));
        assertEquals(1, prefs.getInt("MSG_NEW_COMMENT_COUNT", 0));
    }
}
