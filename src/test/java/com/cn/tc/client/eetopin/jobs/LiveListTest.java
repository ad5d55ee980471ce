/*
 * Tests the live tab and LiveDetailActivity against a LocalApi whose answers are encrypted the way
 * the screens decrypt them. The list test puts LiveFragment into a bare FragmentActivity and lays
 * it out at phone size so the pager builds its pages. It then waits for the first page's list and
 * taps its one coming broadcast to open the room. The other room tests start LiveDetailActivity
 * directly with a "liveId" extra. Each test assigns api, and stop shuts the server and puts the
 * hosts back.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.LiveDetailActivity;
import com.cn.tc.client.eetopin.entity.LiveItem;
import com.cn.tc.client.eetopin.fragment.TabLiveFragment;
import com.cn.tc.client.eetopin.fragment.tab.LiveFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Live: the live tab sorts the server's broadcasts into its pages; a coming one opens its room, which its player's 返回 leaves. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void listsUpcomingLiveAndOpensIt() throws Exception {
        // Live/list gives two broadcasts: l2 with live_status 1 and l3 with live_status 3. The
        // coming page is expected to hold only l2, so the single row checked below shows the
        // statuses are split across pages.
        api = new LocalApi()
                .answerEncrypted("Live/bannerList", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":[]}")
                .answerEncrypted("Live/list", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":["
                        + "{\"id\":\"l2\",\"title\":\"正畸直播\",\"live_status\":1,\"begin_time\":1700000000},"
                        + "{\"id\":\"l3\",\"title\":\"已结束无回放\",\"live_status\":3}]}")
                .answerEncrypted("Live/detail", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":"
                        + "{\"id\":\"l2\",\"title\":\"正畸直播\",\"live_status\":1,\"begin_time\":1700000000,\"appid\":\"1400000000\"}}");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the layout pass that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LiveFragment.newInstance()).commitNow();
        // the pager makes its pages at the first layout, which comes before any answer on a phone
        LocalApi.layOut(host.getWindow().getDecorView());
        // the first page is "预告" (coming)
        api.until(() -> host.findViewById(R.id.rv_videolist) != null
                && ((RecyclerView) host.findViewById(R.id.rv_videolist)).getAdapter().getItemCount() > 0);
        RecyclerView coming = host.findViewById(R.id.rv_videolist);
        // The list is laid out on its own so its rows become children that getChildAt can reach;
        // without this the adapter can report items while the list holds no child views.
        LocalApi.layOut(coming);

        assertEquals(1, coming.getAdapter().getItemCount());
        assertEquals("正畸直播", ((TextView) coming.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        UserTap.tap(coming.getChildAt(0));
        // Taking the intent removes it from the queue, and that same intent builds the room below,
        // so the room gets the "liveId" extra.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("l2", next.getStringExtra("liveId"));

        // the room leaves by its player's 返回
        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class, next).setup().get();
        // The room requests Live/detail itself; the title filling in shows that the encrypted
        // answer was decrypted and bound.
        api.until(() -> "正畸直播".contentEquals(((TextView) room.findViewById(R.id.tv_introtitle)).getText()));
        assertEquals("正畸直播", UserTap.read(room.findViewById(R.id.tv_introtitle)));
        // The player's back control is found by its 返回 text inside super_player_view, not by id.
        UserTap.tap(LegacyServer.viewWithText(room.findViewById(R.id.super_player_view), "返回"));
        assertTrue(room.isFinishing());
    }

    /** A room that no longer exists says so under a back arrow that leaves it. */
    @Test
    public void missingRoomGoesBack() throws Exception {
        // The detail answer carries only a nonzero error_code and no bizobj; the test expects the
        // empty-state layout and its hint.
        api = new LocalApi().answerEncrypted("Live/detail", "{\"status\":{\"error_code\":1000,\"error_msg\":\"\"}}");
        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent().putExtra("liveId", "l9")).setup().get();
        // Idles until the no-data block shows, because the hint is set only once the answer
        // arrives.
        api.until(() -> room.findViewById(R.id.ll_nodata_main).getVisibility() == View.VISIBLE);
        assertEquals("该直播间不存在", UserTap.read(room.findViewById(R.id.layout_nodata).findViewById(R.id.tv_hint)));

        UserTap.tap(room.findViewById(R.id.im_back));
        assertTrue(room.isFinishing());
    }

    /** A room whose detail gives an empty app id still opens with its title. */
    @Test
    public void roomWithEmptyAppIdOpens() throws Exception {
        // Same detail as the list test except appid is empty; the only check is that the title
        // still binds.
        api = new LocalApi().answerEncrypted("Live/detail", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":"
                + "{\"id\":\"l2\",\"title\":\"正畸直播\",\"live_status\":1,\"begin_time\":1700000000,\"appid\":\"\"}}");
        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent().putExtra("liveId", "l2")).setup().get();
        api.until(() -> "正畸直播".contentEquals(((TextView) room.findViewById(R.id.tv_introtitle)).getText()));
        assertEquals("正畸直播", UserTap.read(room.findViewById(R.id.tv_introtitle)));
    }

    /** Where the decimal mark is a comma, a room's goods still show their price (Mend LiveGoodsAdapter.java). */
    @Test
    @Config(qualifiers = "de")
    public void goodsPriceShowsWithCommaDecimalMark() throws Exception {
        // One goods entry with price "12" as a string; under the "de" qualifier the expected text
        // still uses a dot, "¥ 12.00 起", so the price text must not follow the locale's comma.
        api = new LocalApi().answerEncrypted("Live/detail", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":"
                + "{\"id\":\"l2\",\"title\":\"正畸直播\",\"live_status\":1,\"begin_time\":1700000000,\"appid\":\"1400000000\","
                + "\"goods_list\":[{\"title\":\"牙刷\",\"price\":\"12\",\"goods_code\":\"g1\"}]}}");
        LiveDetailActivity room = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent().putExtra("liveId", "l2")).setup().get();
        api.until(() -> "正畸直播".contentEquals(((TextView) room.findViewById(R.id.tv_introtitle)).getText()));
        // The second tab shows the goods list; the window is laid out again so the list has a row
        // to read.
        UserTap.tap(room.findViewById(R.id.tv_tab2));
        LocalApi.layOut(room.getWindow().getDecorView());
        RecyclerView goods = room.findViewById(R.id.rlv_goods);
        assertEquals("¥ 12.00 起", UserTap.read(goods.getChildAt(0).findViewById(R.id.im_goods_price)));
    }

    /** A live row's dot stops blinking once its page is gone, so the queue holds none of its views. */
    @Test
    public void blinkStopsWhenThePageGoes() throws Exception {
        // No answers are registered: the page gets its items directly, and the server exists so
        // stop has one to shut.
        api = new LocalApi();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabLiveFragment page = new TabLiveFragment(tabId -> { }, 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LiveItem live = new LiveItem();
        // This test gives live_status 2 to the row whose dot blinks.
        live.setLive_status(2);
        page.setItems(new ArrayList<>(Collections.singletonList(live)));
        LocalApi.layOut(host.getWindow().getDecorView());
        View dot = host.findViewById(R.id.v_pot);

        // Removing the page synchronously tears down its views before the clock moves on.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        int shown = dot.getVisibility();
        // Runs 500 ms of the main looper's delayed work; a blink step still queued for this dot
        // would change its visibility and fail the equality below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(shown, dot.getVisibility());
    }
}
