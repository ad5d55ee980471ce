package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CashCouponActivity;
import com.cn.tc.client.eetopin.activity.ChainGoodsListActivity;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.GoodDetailActivity;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.activity.MallActivity;
import com.cn.tc.client.eetopin.activity.MsgListActivity;
import com.cn.tc.client.eetopin.entity.PersonalCenterItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Once idle, the main host checks the version and, with the pay-code option on, opens the 茄子卡 pay code; its
 * chain tab opens the chain page with the user's computing power, and its mall a goods' detail (the row) or its exchange
 * popup (the row's 兑换); its Mine tab shows its grid's second row, opens a menu list's second entry, the mall and, from
 * its bell, the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHostTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void idleVersionCheckThenPayCode() throws Exception {
        server = new LegacyServer()
                .ok("index/versionCheck", "{\"s\":1,\"v\":\"1.0.0\"}")
                .ok("index/getBrinjaulCardInfo", "{\"status\":\"0\",\"idCardIsExpire\":\"0\"}");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        prefs.putString("userId", "u1");
        prefs.putBoolean("QIEZICODE_STATE", true);
        Bundle restored = new Bundle();
        restored.putString("fragment_tag", "fragment_mine"); // reopened on the Mine tab
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(restored).get();
        LegacyServer.await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(EggplantPaymentCodeActivity.class.getName());
        });

        assertEquals("android", server.params.get("index/versionCheck").get("os"));
        assertEquals("u1", server.params.get("index/getBrinjaulCardInfo").get("user_id"));
        assertEquals(EggplantPaymentCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the five tabs carry their words
        android.view.ViewGroup mine = activity.findViewById(R.id.main_radio_5);
        assertEquals("我的", ((android.widget.TextView) mine.getChildAt(1)).getText().toString());
    }

    @Test
    public void chainTabShowsChainPage() throws Exception {
        server = new LegacyServer().ok("chainUser/base", "{\"score\":12.5,\"computePowerNum\":30,\"isSign\":\"0\",\"isCertification\":\"1\"}")
                .ok("chainScoreMall/goodsList", "{\"score\":50,\"goodsList\":[{\"id\":\"g1\",\"name\":\"洁牙套餐\",\"score\":\"10\",\"amount\":\"99\"}]}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the chain page's floating icon bobs forever: frames come only as the clock moves on (idleFor), so that
        // idling ends
        ShadowChoreographer.setPaused(true);
        UserTap.tap(activity.findViewById(R.id.main_radio_4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment chain = activity.getSupportFragmentManager().findFragmentByTag("fragment_chain");
        assertTrue(chain.isVisible());
        server.awaitPath("chainUser/base");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("u1", server.params.get("chainUser/base").get("user_id"));
        assertEquals("算力：30", UserTap.read(chain.getView().findViewById(R.id.tv_calculation)));
        assertEquals("区块链", UserTap.read((TextView) LegacyServer.viewWithText(chain.getView().findViewById(R.id.tcbar), "区块链")));
        RecyclerView tasks = chain.getView().findViewById(R.id.recyclerView);
        LegacyServer.await(() -> tasks.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("同步健康数据", UserTap.read(UserTap.seen(tasks).getChildAt(0).findViewById(R.id.tv_title)));

        // its mall: a finger's tap on a goods row opens the goods' detail, a tap on the row's 兑换 the exchange popup
        UserTap.tap(chain.getView().findViewById(R.id.tv_chaninMall));
        ChainGoodsListActivity mall = Robolectric.buildActivity(ChainGoodsListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView goods = mall.findViewById(R.id.goods_listView);
        LegacyServer.await(() -> goods.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list lays its row out on the next frame
        View row = UserTap.seen(goods.getChildAt(0));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        UserTap.drag(row.getRootView(), at[1] + row.getHeight() / 2f, at[1] + row.getHeight() / 2f); // down and up, no move
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list clicks once the row's press is shown
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail == null ? null : detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("product_id"));
        UserTap.tap(LegacyServer.viewWithText(row, "兑换"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("洁牙套餐", UserTap.read(popup.getContentView().findViewById(R.id.tv_name)));
    }

    @Test
    public void mineTabOpensItsEntries() throws Exception {
        // the grid's first cell (我的名片) has no built-in icon; its second row still shows
        server = new LegacyServer().ok("index/CloseFeatureList", "{\"user_center_list\":[[{\"title\":\"我的名片\",\"module_id\":1},"
                + "{\"title\":\"代金券\",\"module_id\":2},{\"title\":\"预约\",\"module_id\":7},{\"title\":\"推荐有礼\",\"module_id\":21}],"
                + "[{\"title\":\"我的名片\",\"module_id\":1},{\"title\":\"代金券\",\"module_id\":2}],[]]}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTap.tap(activity.findViewById(R.id.main_radio_5));
        View mine = activity.getSupportFragmentManager().findFragmentByTag("fragment_mine").getView();
        ListView menu = mine.findViewById(R.id.mylistview);
        LegacyServer.await(() -> menu.getChildCount() == 2);
        assertEquals("推荐有礼", UserTap.read(UserTap.dragTo(
                (TextView) LegacyServer.viewWithText(mine.findViewById(R.id.gridviewfirst), "推荐有礼"))));

        UserTap.tap(menu.getChildAt(1));
        assertEquals(CashCouponActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppUtils.lastTime = 0; // the tab's clicks wait a second after any other
        UserTap.tap(mine.findViewById(R.id.ll_mall));
        assertEquals(MallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppUtils.lastTime = 0;
        UserTap.tap(mine.findViewById(R.id.rl_msg));
        assertEquals(MsgListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A personal user (the default) whose menus are stored sees no 我的群组 in the Mine tab's list. */
    @Test
    public void storedMenusHideTheGroupEntry() throws Exception {
        server = new LegacyServer();
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        SharedPrefs.getInstance("OTHERFUNC_FLAG", RuntimeEnvironment.getApplication()).putString("usercenter",
                "[[{\"title\":\"代金券\",\"module_id\":2}],[{\"title\":\"我的群组\",\"module_id\":4},"
                + "{\"title\":\"代金券\",\"module_id\":2}],[]]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTap.tap(activity.findViewById(R.id.main_radio_5));
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = activity.getSupportFragmentManager().findFragmentByTag("fragment_mine").getView()
                .findViewById(R.id.mylistview);
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals("代金券", ((PersonalCenterItem) menu.getAdapter().getItem(0)).getTitle());
    }

    /** The 富购 and contacts broadcasts reach this host, which has no mall or contacts tab: it stays on its tab. */
    @Test
    public void mallAndContactsBroadcastsLeaveTheHostOnItsTab() throws Exception {
        server = new LegacyServer();
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.sendBroadcast(new Intent("ACTION_TO_RICHPAY_PAGE"));
        activity.sendBroadcast(new Intent("ACTION_TO_CONTACTS_PAGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.layout_home).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_home").isVisible());
    }

    /** Reopened after being left on the video tab, the host shows the video tab again. */
    @Test
    public void reopensOnTheVideoTab() throws Exception {
        server = new LegacyServer();
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        Bundle restored = new Bundle();
        restored.putString("fragment_tag", "fragment_video");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(restored).get();
        assertTrue(activity.findViewById(R.id.main_radio_2).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_video").isVisible());
    }
}
