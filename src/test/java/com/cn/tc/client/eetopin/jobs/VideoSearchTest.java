package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.VideoDetailActivity;
import com.cn.tc.client.eetopin.activity.VideoSearchActivity;
import com.cn.tc.client.eetopin.entity.VideoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** L22 video: searching a keyword lists the videos the video server finds; a video opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void searchesAndOpensAVideo() throws Exception {
        api = new LocalApi().answerEncrypted("videoList/Index",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"video_list\":["
                        + "{\"id\":\"v4\",\"title\":\"护牙小课堂\",\"duration\":90,\"play_num\":3,\"like_num\":1}]}}");

        VideoSearchActivity screen = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        EditText search = screen.findViewById(R.id.edt_search);
        search.setText("护牙");
        // the keyboard's search key
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = screen.findViewById(R.id.rv_videolist);
        api.until(() -> list.getAdapter().getItemCount() == 1);
        LocalApi.layOut(list);

        String got = api.got.get("videoList/Index");
        assertTrue(got, got.contains("keyword=护牙") && got.contains("sort_type=1"));
        assertEquals("护牙小课堂", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        UserTap.tap(list.getChildAt(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v4", ((VideoItem) next.getSerializableExtra("video")).getId());
    }
}
