/*
 * Opens a merchant's topic list with ent_id e5 against a local API that answers user/topicList
 * with one topic. It waits for the adapter to hold that topic, then checks both the request and
 * the row shown. Tapping the row hands the topic to the detail screen as a serialized Topic.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.NewTopicDetailActivity;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Topics: a merchant's topic list shows its topics; a topic opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class AllTopicListTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void listsTheMerchantsTopicsAndOpensOne() throws Exception {
        api = new LocalApi().answerEncrypted("user/topicList",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":[{\"topic_id\":\"t3\",\"ent_id\":\"e5\","
                        + "\"shot_name\":\"一院\",\"title\":\"体检季\",\"content\":\"免费体检\",\"is_enable_red_packet\":\"0\","
                        + "\"red_packet_number\":\"0\",\"is_money_round\":\"0\",\"status\":\"0\"}]}");
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("userId", "u1");

        // The ent_id extra is what the list request carries, as the ent_id=e5 check on the
        // recorded body shows.
        AllTopicListActivity screen = Robolectric.buildActivity(AllTopicListActivity.class,
                new Intent().putExtra("ent_id", "e5")).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // The list fills only after the asynchronous answer, so the test waits for exactly one
        // item before touching its first child.
        api.until(() -> list.getAdapter().getCount() == 1);
        View row = UserTap.seen(list.getChildAt(0));

        assertTrue(api.got.get("user/topicList").contains("ent_id=e5"));
        // The title 体检季 from the answer is shown wrapped in # marks.
        assertEquals("#体检季#", UserTap.read(row.findViewById(R.id.title_text)));
        UserTap.tap(row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t3", ((Topic) next.getSerializableExtra("object")).getTopic_id());
        // Opening from this list also sets the boolean topic extra to true, next to the Topic
        // object.
        assertTrue(next.getBooleanExtra("topic", false));
    }
}
