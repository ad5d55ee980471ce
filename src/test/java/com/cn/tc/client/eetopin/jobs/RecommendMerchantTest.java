/*
 * Covers RecommendMerchantActivity against a LegacyServer stub. Deselecting the only hot-list
 * merchant and tapping 关注 must send exactly one REGISTER_LOGIN broadcast and no follow request. A
 * destroyed screen must leave no receiver registered for FINISH_REGISTER. Each test creates
 * server, and stop shuts it down.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.RecommendMerchantActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Recommended merchants: a user who deselects every merchant and taps 关注 is logged in once, and nothing is followed.
 * A closed screen no longer waits for the end of registration.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendMerchantTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void followingNoneLogsInOnceWithoutARequest() throws Exception {
        // The stub also answers attRanlist, so a stray follow request would succeed and be
        // recorded rather than fail unnoticed.
        server = new LegacyServer().ok("user/getHotlist", "[{\"ent_id\":\"12\",\"ent_name\":\"牙科诊所\"}]")
                .ok("user/attRanlist", "{}");
        RecommendMerchantActivity screen = Robolectric.buildActivity(RecommendMerchantActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.recommend_merchant_listview);
        LegacyServer.await(() -> list.getChildCount() == 1);
        // After the row appears, the main looper runs for 100 ms so pending posted work finishes
        // before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // a finger's tap on the only (preselected) merchant deselects it
        View row = UserTap.seen(list.getChildAt(0));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The drag starts and ends at the same height over the row's centre, which makes it a tap
        // delivered through the root view.
        UserTap.drag(row.getRootView(), at[1] + row.getHeight() / 2f, at[1] + row.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        UserTap.tap(screen.findViewById(R.id.attention_btn));
        // The wait gives a stray follow request time to arrive; the assertion below then requires
        // that none did.
        LegacyServer.await(() -> server.paths.contains("user/attRanlist"));

        assertFalse(server.paths.contains("user/attRanlist"));
        // Exactly one login broadcast, not none and not two.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "REGISTER_LOGIN".equals(i.getAction())).count());
    }

    @Test
    public void closedScreenStopsWaitingForRegistration() throws Exception {
        server = new LegacyServer().ok("user/getHotlist", "[]");
        // Takes the screen through its whole lifecycle up to destroy.
        Robolectric.buildActivity(RecommendMerchantActivity.class).setup().pause().stop().destroy();

        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("FINISH_REGISTER")));
    }
}
