/*
 * Exercises the push message path. It covers MyPushMessageReceiver turning a comment push into a
 * notification, MessageDetailActivity showing a notice fetched from a LocalApi stub, and a long
 * press on a comment row in an opened trend. Each test sets the SharedPrefs values the screens
 * read. Tests that talk to the server create api, and stop shuts it down afterwards. The
 * comment-push test creates no stub, so api stays null there, hence the null check.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.MessageDetailActivity;
import com.cn.tc.client.eetopin.push.NotificationHelper;
import com.cn.tc.client.eetopin.push.PushNotifier;
import com.cn.tc.client.eetopin.receiver.MyPushMessageReceiver;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Push: a comment on the user's trend, pushed through the channel, is counted and notified;
 * the notice opens that trend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private LocalApi api;

    @After
    public void stop() {
        if (api != null) {
            api.stop();
        }
    }

    @Test
    public void commentPushIsNotifiedAndOpensTheTrend() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        // Set to u1, the same id as the user_id inside the push's title.
        prefs.putString("userId", "u1");
        // Starting the unread-comment counter at zero lets the last assertion see exactly one
        // increment.
        prefs.putInt("MSG_NEW_COMMENT_COUNT", 0);
        // the notifier singletons hold the application of the test that made them first
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PushNotifier.class, "instance", null);

        // The push is JSON whose title and description are themselves JSON strings, hence the
        // doubled escaping. msg_type 3 with operation 评论 is the comment case, and wid w5 is the
        // trend to open.
        new MyPushMessageReceiver().onMessage(app, "{\"title\":\"{\\\"user_id\\\":\\\"u1\\\"}\","
                + "\"description\":\"{\\\"msg_type\\\":3,\\\"operation\\\":\\\"评论\\\",\\\"wcontent\\\":\\\"今天天气很好啊\\\","
                + "\\\"wid\\\":\\\"w5\\\",\\\"uname\\\":\\\"小明\\\"}\"}", null);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("@小明", shadowOf(shown.get(0)).getContentTitle().toString());
        // The trend text is cut short: the seven-character wcontent shows as its first six
        // characters followed by three dots.
        assertEquals(" 评论了您的动态: \"今天天气很好...\"", shadowOf(shown.get(0)).getContentText().toString());
        // getSavedIntent returns the intent wrapped in the PendingIntent that tapping the notice
        // fires.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("w5", open.getStringExtra("INTENT_MSG_RELEASE_ID"));
        // The counter went from 0 to 1.
        assertEquals(1, prefs.getInt("MSG_NEW_COMMENT_COUNT", 0));
    }

    /** A notice push opens the notice by its id; its title and text are shown. */
    @Test
    public void noticePushShowsTheNotice() throws Exception {
        // The notice/detail stub returns notice n7 with its title and content.
        api = new LocalApi().answerEncrypted("notice/detail", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},"
                + "\"bizobj\":{\"w_id\":\"n7\",\"entity_type\":\"1\",\"parent_id\":\"0\",\"title\":\"停诊通知\","
                + "\"content\":\"周日门诊停诊\",\"gmt_create\":\"1700000000\"}}");
        // as MyPushMessageReceiver builds it for a msg_type 1 push
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .setAction("FLAG_MSG_NOTICE").putExtra("INTENT_MSG_NOTICE_ID", "n7").putExtra("msg_type", 1);

        // setup takes the screen through create, start and resume, which sends the detail request.
        // The title fills in only after the answer arrives, hence the wait.
        MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        TextView title = screen.findViewById(R.id.notice_detail_title);
        api.until(() -> title.getText().length() > 0);

        assertEquals("停诊通知", UserTap.read(title));
        assertEquals("周日门诊停诊", UserTap.read(screen.findViewById(R.id.notice_detail_content)));
    }

    /** In the opened trend, a long press on someone's comment offers to copy it and does not also open the reply. */
    @Test
    public void longPressOnACommentOnlyOffersCopy() throws Exception {
        // The trend belongs to u1, who is also the logged-in userId set below, so it is the user's
        // own trend. Its comment list holds one comment by another user, u7.
        api = new LocalApi().answerEncrypted("weibo/detail", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},"
                + "\"bizobj\":{\"w_id\":\"w5\",\"user_id\":\"u1\",\"parent_id\":\"0\",\"content\":\"今天天气很好啊\","
                + "\"gmt_create\":\"1700000000\"}}")
                .answerEncrypted("weibo/cmtList", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":[{\"c_id\":\"c1\","
                        + "\"user_id\":\"u7\",\"name\":\"小明\",\"content\":\"是啊\",\"gmt_create\":1700000100}],"
                        + "\"page_info\":{\"total_pages\":\"1\",\"total_items\":\"1\"}}");
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("userId", "u1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .setAction("FLAG_MSG_RELEASE_DETAIL").putExtra("INTENT_MSG_RELEASE_ID", "w5");

        MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        ListView comments = screen.findViewById(R.id.msg_detail_listview);
        // Waits until the single comment row has been laid out.
        api.until(() -> comments.getChildCount() == 1);
        View row = UserTap.dragTo(comments.getChildAt(0));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        View root = row.getRootView();
        // Both touch events share this down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, down, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f);
        // Advances the main looper by twice the long-press timeout while the finger stays down, so
        // the long press fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        // The finger lifts at the same point it went down, so no movement turns the press into a
        // scroll.
        touch(root, MotionEvent.ACTION_UP, down, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();

        // The copy choice must show in the newest dialog.
        UserTap.seen(LegacyServer.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制"));
        // No activity started, so the long press did not also act as a tap.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Builds one event from the shared down time and the current time. It is sent to the window
     * root, so hit testing routes it as it would a real finger, and it is recycled afterwards.
     */
    private static void touch(View root, int action, long down, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }
}
