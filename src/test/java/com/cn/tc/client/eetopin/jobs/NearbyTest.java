package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.NearbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Discover: each entry is a row with its word; the topic row opens the topic list; a closed screen stops listening. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Test
    public void topicRowOpensTheTopicList() {
        NearbyActivity screen = Robolectric.buildActivity(NearbyActivity.class).setup().get();

        UserTap.tap(screen.findViewById(R.id.layout_topic));
        assertEquals(AllTopicListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A closed Discover screen no longer listens for the red point. */
    @Test
    public void closedScreenStopsListening() {
        Robolectric.buildActivity(NearbyActivity.class).setup().pause().stop().destroy();

        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("ACTION_MSG_SHOW_RAD_POINT")));
    }
}
