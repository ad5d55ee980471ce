/*
 * Drives the video search screen, the video tab and the video detail screen under Robolectric,
 * with a LocalApi that answers each named path with the JSON given to answerEncrypted and keeps in
 * its got map what each request sent. Every test first builds its LocalApi, and only then builds a
 * screen, so the screen's first requests already find their answers. Answers come back off the
 * test's own flow, so each test waits with api.until on a view condition rather than a fixed
 * delay. Taps are checked through the Intent that Robolectric records as started, and the third
 * test builds the detail screen from that very Intent.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.VideoDetailActivity;
import com.cn.tc.client.eetopin.activity.VideoSearchActivity;
import com.cn.tc.client.eetopin.entity.VideoItem;
import com.cn.tc.client.eetopin.fragment.tab.VideoFragment;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Video: the video tab lists a category's videos under its ads, and searching a keyword lists the videos the
 * video server finds; a video opens its detail, whose player plays it and whose player's 返回 leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {

    /**
     * Assigned as the first statement of every test, so stop() always has a server to end.
     */
    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void searchesAndOpensAVideo() throws Exception {
        // One video in the list, so the search below should end with exactly one row whose id is
        // v4.
        api = new LocalApi().answerEncrypted("videoList/Index",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"video_list\":["
                        + "{\"id\":\"v4\",\"title\":\"护牙小课堂\",\"duration\":90,\"play_num\":3,\"like_num\":1}]}}");

        VideoSearchActivity screen = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        EditText search = screen.findViewById(R.id.edt_search);
        search.setText("护牙");
        // the keyboard's search key
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = screen.findViewById(R.id.rv_videolist);
        // Waits on the adapter's count, because the answer arrives after the key event has
        // returned.
        api.until(() -> list.getAdapter().getItemCount() == 1);
        // A count of one does not mean a row view exists yet; laying the list out is what gives
        // getChildAt(0) a child to read and tap.
        LocalApi.layOut(list);

        String got = api.got.get("videoList/Index");
        // The recorded request text is the assertion message, so a failure shows everything that
        // was sent: the typed keyword and sort_type=1.
        assertTrue(got, got.contains("keyword=护牙") && got.contains("sort_type=1"));
        assertEquals("护牙小课堂", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        UserTap.tap(list.getChildAt(0));
        // Removes the Intent the tap started from the recorded queue, so a tap that opened nothing
        // would make next null here.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the whole VideoItem as the serializable extra video; its id
        // is the v4 from the JSON answer.
        assertEquals("v4", ((VideoItem) next.getSerializableExtra("video")).getId());
    }

    @Test
    public void searchesFromTheSoftKeyboardAction() throws Exception {
        api = new LocalApi().answerEncrypted("videoList/Index",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"video_list\":["
                        + "{\"id\":\"v4\",\"title\":\"护牙小课堂\",\"duration\":90,\"play_num\":3,\"like_num\":1}]}}");

        VideoSearchActivity screen = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        EditText search = screen.findViewById(R.id.edt_search);
        search.setText("护牙");
        // the soft keyboard's search action comes without a key event
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.rv_videolist);
        api.until(() -> list.getAdapter().getItemCount() == 1);
        // Asserted again after the wait, so a wait that ended without the row still fails here.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void videoTabOpensAVideoThatPlays() throws Exception {
        // One JSON object serves both as the list row and as the play answer's bizobj, so the list
        // and the detail agree on id and file_id.
        String video = "{\"id\":\"v4\",\"title\":\"护牙小课堂\",\"file_id\":\"f4\",\"duration\":90}";
        // Three paths are answered: categoryList with the single category 1, Index with one ad and
        // one video, and VideoPlay/index for the detail.
        api = new LocalApi()
                .answerEncrypted("videoList/categoryList", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},"
                        + "\"bizobj\":{\"list\":[{\"title\":\"口腔科普\",\"category\":\"1\"}]}}")
                .answerEncrypted("videoList/Index", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{"
                        + "\"ad_list\":[{\"pic\":\"\",\"video_id\":\"v4\"}],\"video_list\":[" + video + "]}}")
                .answerEncrypted("VideoPlay/index", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":" + video + "}");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before the next line, but the list can still be missing
        // at first, hence the null check inside the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, VideoFragment.newInstance()).commitNow();
        api.until(() -> host.findViewById(R.id.rv_videolist) != null
                && ((RecyclerView) host.findViewById(R.id.rv_videolist)).getAdapter().getItemCount() == 1);
        RecyclerView list = host.findViewById(R.id.rv_videolist);
        // The answer carries a non-empty ad_list, and with it the banner's shadow is expected to
        // show.
        assertEquals(View.VISIBLE, host.findViewById(R.id.bannershadow).getVisibility());
        UserTap.tap(list.getChildAt(0));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("v4", ((VideoItem) next.getSerializableExtra("video")).getId());

        // Built from the captured Intent, so the detail gets the same video extra the tap put in.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().get();
        SuperPlayerView player = detail.findViewById(R.id.main_super_player_view);
        // The play section becomes visible only once the VideoPlay/index answer has been handled,
        // so tapping 播放 any earlier would find no video.
        api.until(() -> detail.findViewById(R.id.ll_videoplay).getVisibility() == View.VISIBLE);
        UserTap.tap(LegacyServer.viewWithText(player, "播放"));
        assertEquals(SuperPlayerView.PLAYSTATE_PLAYING, player.getPlayState());
        // prepared: the page puts black behind the video
        assertEquals(0xff000000, ((ColorDrawable) player.getBackground()).getColor());
        // the player's 返回 leaves the detail
        UserTap.tap(LegacyServer.viewWithText(player, "返回"));
        // 返回 is tapped inside the player view, yet it is the whole detail activity that must end
        // up finishing.
        assertTrue(detail.isFinishing());
        // the Umeng library found its asms (ZID) classes at launch: no toast asks for them
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }
}
