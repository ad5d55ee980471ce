/*
 * Runs the older MainActivity, and in one test CardListHomeActivity, against a LegacyServer to
 * check how the home tab loads cards. It covers the refresh gate, page order, the starts from
 * buttons and bills, reach by drag in a small window drawn natively, error replies and views made
 * again. Each test stores user id u1, and most also mark the card guide seen. Loading is triggered
 * with HomeFragment.onNetLoad, and the test then waits on the card requests or on a pager's page
 * count. After each load the main looper is idled two seconds before the next refresh or tap.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AppointmentStartActivity;
import com.cn.tc.client.eetopin.activity.BindingCardActivity;
import com.cn.tc.client.eetopin.activity.CardListHomeActivity;
import com.cn.tc.client.eetopin.activity.CJAppointmentActivity;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.activity.MsgListActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillDetailActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillRecordActivity;
import com.cn.tc.client.eetopin.adapter.CardFragmentPagerAdapter;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;
import com.cn.tc.client.eetopin.fragment.card.CunjiCardContentFragment;
import com.cn.tc.client.eetopin.fragment.card.CunjiFragment;
import com.cn.tc.client.eetopin.fragment.card.QieziCardContentFragment;
import com.cn.tc.client.eetopin.fragment.tab.HomeFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The older host opens on its home tab; a refresh of the tab's layout reloads the cards, and a reply ends it so the
 * next one runs. The 茄子卡 answered first and the 存济卡 then stand in that order, each page with its starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeRefreshTest {

    private LegacyServer server;

    @After
    public void stop() {
        // Runs after every test, so the server stops even when an assertion fails.
        server.stop();
    }

    @Test
    public void homeTabRefreshReloadsCards() throws Exception {
        server = new LegacyServer();
        // The named sharedpref store holds the user id that the card requests send as user_id.
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_home");

        home.onNetLoad(); // the layout's auto refresh, as after the network comes back
        // Only 存济卡 requests are counted; the 茄子卡 path is awaited separately on the next lines.
        LegacyServer.await(() -> cardRequests() == 1);
        assertEquals("u1", server.params.get("index/getSavaidCardInfo").get("user_id"));
        server.awaitPath("index/getBrinjaulCardInfo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the header's finish and return
        home.onNetLoad(); // starts only once the replies have finished the first refresh
        // A second request can only start once the first refresh has ended, so a refresh left
        // running would hold the count at 1.
        LegacyServer.await(() -> cardRequests() == 2);
        assertEquals(2, cardRequests());
    }

    /**
     * On the 存济卡's page at 320x470dp a finger drag reaches its 9th button and 3rd bill, and back at the top a pull
     * refreshes the cards; the refreshed page keeps its height. Frames are drawn natively, as a device skips views
     * with no size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eggplantCardThenCunjiCard() throws Exception {
        // Only the 茄子卡 reply is set at first, so the first refresh makes one page; the 存济卡 reply
        // is added before the second refresh.
        server = new LegacyServer().ok("index/getBrinjaulCardInfo", "{\"payCardType\":\"2\",\"status\":\"0\","
                + "\"idCardIsExpire\":\"0\",\"cardName\":\"茄子卡\",\"cardNo\":\"6228480012345678\",\"pwdStatus\":1,"
                + "\"cardButtonList\":[{\"icon_name\":\"pay\",\"name\":\"付款\"},{\"icon_name\":\"bill\",\"name\":\"账单\"}]}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        SharedPrefs.of("Explain", RuntimeEnvironment.getApplication()).putString("Explain", "1"); // the card guide seen
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_home");
        ViewPager cards = activity.findViewById(R.id.viewPager);
        home.onNetLoad();
        // One page after the first load and two after the second; the 茄子卡 that answered first
        // stays at index 0.
        LegacyServer.await(() -> cards.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        server.ok("index/getSavaidCardInfo", "{\"payCardType\":\"1\",\"status\":\"0\",\"cardName\":\"存济卡\","
                + "\"nextInfo\":{\"mainAreaButtonList\":[{\"iconName\":\"appointment\",\"name\":\"预约\"},"
                + "{\"iconName\":\"lineup\",\"name\":\"当日排队\"},{\"iconName\":\"report\",\"name\":\"检查报告\"},"
                + "{\"iconName\":\"hospitalization_record\",\"name\":\"住院档案\"},{\"iconName\":\"triageGuidance\",\"name\":\"智能分诊\"},"
                + "{\"iconName\":\"hospitalization_info\",\"name\":\"住院费用\"},{\"iconName\":\"specialist\",\"name\":\"专家预约\"},"
                + "{\"iconName\":\"electronic_case\",\"name\":\"电子病历\"},{\"iconName\":\"appointment_hold\",\"name\":\"预约延号\"}],"
                + "\"billList\":[{\"desc\":\"挂号费\",\"amount\":\"-10\"},{\"desc\":\"药费\",\"amount\":\"-20\"},"
                + "{\"desc\":\"检查费\",\"amount\":\"-30\"}]}}");
        home.onNetLoad();
        LegacyServer.await(() -> cards.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the header's finish and return

        CardFragmentPagerAdapter pages = (CardFragmentPagerAdapter) cards.getAdapter();
        assertEquals(2, pages.getCount());
        View eggplant = pages.getItem(0).getView();
        assertEquals("茄子卡", UserTap.read(eggplant.findViewById(R.id.tv_name)));
        // rl_config1 and rl_config2 are the cells for the two cardButtonList entries, pay and
        // bill, in that order.
        UserTap.tap(eggplant.findViewById(R.id.rl_config1));
        assertEquals(EggplantPaymentCodeActivity.class.getName(), next(activity));
        UserTap.tap(eggplant.findViewById(R.id.rl_config2));
        assertEquals(BillRecordActivity.class.getName(), next(activity));
        UserTap.tap(activity.findViewById(R.id.iv_right));
        assertEquals(BindingCardActivity.class.getName(), next(activity));
        UserTap.tap(activity.findViewById(R.id.rl_msg));
        assertEquals(MsgListActivity.class.getName(), next(activity));

        cards.setCurrentItem(1); // the user swipes to the second card
        // both pagers slide over frame by frame, each frame drawn
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Twenty steps of 50 ms give the slide one second; the bitmap matches the 320x470 window
        // the test names.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertEquals("存济卡", UserTap.read(pages.getItem(1).getView().findViewById(R.id.tv_name)));
        ViewPager details = activity.findViewById(R.id.viewpager2);
        // viewpager2 holds the detail pages in the same order, so index 1 is the 存济卡's content.
        View cunji = ((CardFragmentPagerAdapter) details.getAdapter()).getItem(1).getView();
        ViewGroup grid = cunji.findViewById(R.id.mainAreaButtonList);
        // Cell 0 is the appointment entry, which opens CJAppointmentActivity.
        UserTap.tap(UserTap.seen(grid).getChildAt(0));
        assertEquals(CJAppointmentActivity.class.getName(), next(activity));

        // Index 8 is the last of the nine mainAreaButtonList entries sent.
        View lastButton = grid.getChildAt(8);
        assertNotNull("the 9th button has no cell", lastButton);
        UserTap.tap(UserTap.dragTo(lastButton));
        assertEquals(AppointmentStartActivity.class.getName(), next(activity));
        // Row 2 is the third billList entry, 检查费.
        View lastBill = ((ViewGroup) cunji.findViewById(R.id.listview)).getChildAt(2);
        assertNotNull("the 3rd bill has no row", lastBill);
        assertEquals("检查费", UserTap.read(UserTap.dragTo(lastBill).findViewById(R.id.tv_name)));
        View root = activity.getWindow().getDecorView();
        // Up to ten downward drags from a quarter to three quarters of the root's height, stopping
        // once scrollview cannot scroll further up; the cap ends the loop if it never does.
        for (int i = 0; i < 10 && activity.findViewById(R.id.scrollview).canScrollVertically(-1); i++) {
            UserTap.drag(root, root.getHeight() / 4f, root.getHeight() * 3 / 4f); // back to the top
        }
        UserTap.dragTo(grid.getChildAt(0)); // in the window again (a drag up would only lose it)
        UserTap.drag(root, root.getHeight() / 4f, root.getHeight() * 3 / 4f); // the pull that refreshes
        // The pull's refresh is the third 存济卡 request, after the two onNetLoad calls.
        LegacyServer.await(() -> cardRequests() == 3);
        LegacyServer.await(() -> !cunji.isAttachedToWindow()); // the cards' pages are made anew
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The grid is looked up again because the old page's view has left the window; the old
        // grid is no longer the one shown.
        ViewGroup newGrid = ((CardFragmentPagerAdapter) details.getAdapter()).getItem(1).getView().findViewById(R.id.mainAreaButtonList);
        // The ninth cell can still be reached by drag only if the remade page kept its height.
        UserTap.tap(UserTap.dragTo(newGrid.getChildAt(8)));
        assertEquals(AppointmentStartActivity.class.getName(), next(activity));
    }

    /**
     * On the Home's first show, with a 存济卡 page shorter than the 茄子卡's, the details pager is as tall as the
     * 茄子卡's page it shows: a finger drag reaches its 4th bill whole, and a tap opens that bill's detail.
     */
    @Test
    public void eggplantBillsReachedOnFirstShow() throws Exception {
        StringBuilder bills = new StringBuilder();
        // Joins four bills, each after the first preceded by a comma, giving 便利店, 超市, 药房 and 书店 at
        // -5 each.
        for (String shop : new String[] {"便利店", "超市", "药房", "书店"}) {
            bills.append(bills.length() > 0 ? "," : "").append("{\"ent_name\":\"").append(shop).append("\",\"amount\":\"-5\"}");
        }
        server = new LegacyServer().ok("index/getBrinjaulCardInfo", "{\"payCardType\":\"2\",\"status\":\"0\","
                + "\"idCardIsExpire\":\"0\",\"cardName\":\"茄子卡\",\"cardNo\":\"6228480012345678\",\"pwdStatus\":1,"
                + "\"cardButtonList\":[],\"nextInfo\":{\"billList\":[" + bills + "]}}")
                .ok("index/getSavaidCardInfo", "{\"payCardType\":\"1\",\"status\":\"0\",\"cardName\":\"存济卡\","
                + "\"nextInfo\":{\"mainAreaButtonList\":[{\"iconName\":\"appointment\",\"name\":\"预约\"},"
                + "{\"iconName\":\"lineup\",\"name\":\"当日排队\"},{\"iconName\":\"report\",\"name\":\"检查报告\"},"
                + "{\"iconName\":\"specialist\",\"name\":\"专家预约\"}]}}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        SharedPrefs.of("Explain", RuntimeEnvironment.getApplication()).putString("Explain", "1"); // the card guide seen
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_home");
        ViewPager details = activity.findViewById(R.id.viewpager2);
        home.onNetLoad();
        // Two detail pages exist once both card replies have arrived.
        LegacyServer.await(() -> details.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Page 0 is the 茄子卡's content, whose four bills were built above.
        ListView list = ((CardFragmentPagerAdapter) details.getAdapter()).getItem(0).getView().findViewById(R.id.listview);
        View last = list.getChildAt(3);
        assertNotNull("the 4th bill has no row", last);
        assertEquals("书店", UserTap.read(UserTap.dragTo(last).findViewById(R.id.tv_name)));
        list.performItemClick(last, 3, 0); // the list's item listener: a row's own click does not reach it
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The billData extra carries the tapped row's bill, so its ent_name is 书店.
        assertEquals("书店", ((EggplantCardBillItem) detail.getSerializableExtra("billData")).getEnt_name());
    }

    /** The 茄子卡's page shows the buttons its card sends, and a button opens its page with the user's token. */
    @Test
    public void eggplantButtonOpensItsPage() throws Exception {
        // cardButtonList is empty, so the only button comes from nextInfo's mainAreaButtonList,
        // which has a url and flag 1.
        server = new LegacyServer().ok("index/getBrinjaulCardInfo", "{\"payCardType\":\"2\",\"status\":\"0\","
                + "\"idCardIsExpire\":\"0\",\"cardName\":\"茄子卡\",\"cardNo\":\"6228480012345678\",\"pwdStatus\":1,"
                + "\"cardButtonList\":[],\"nextInfo\":{\"mainAreaButtonList\":[{\"iconName\":\"appointment\","
                + "\"name\":\"订餐\",\"url\":\"http://food.example/order\",\"flag\":\"1\"}]}}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        SharedPrefs.of("Explain", RuntimeEnvironment.getApplication()).putString("Explain", "1"); // the card guide seen
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_home");
        ViewPager details = activity.findViewById(R.id.viewpager2);
        home.onNetLoad();
        LegacyServer.await(() -> details.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ViewGroup grid = ((CardFragmentPagerAdapter) details.getAdapter()).getItem(0).getView().findViewById(R.id.mainAreaButtonList);
        View button = grid.getChildAt(0);
        assertNotNull("the card's button has no cell", button);
        UserTap.tap(UserTap.dragTo(button));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the url's prefix up to token= is checked, not the token value.
        assertTrue(page.getStringExtra("INTENT_WEBVIEW_URL").startsWith("http://food.example/order?token="));
    }

    /** On the card list, a 茄子卡 whose ID is to be checked again keeps its buttons shut: a tap opens nothing. */
    @Test
    public void cardListButtonWaitsForTheIdCheck() throws Exception {
        // Unlike the previous test's card, idCardIsExpire is 3 here instead of 0.
        server = new LegacyServer().ok("index/getBrinjaulCardInfo", "{\"payCardType\":\"2\",\"status\":\"0\","
                + "\"idCardIsExpire\":\"3\",\"cardName\":\"茄子卡\",\"cardNo\":\"6228480012345678\",\"pwdStatus\":1,"
                + "\"cardButtonList\":[],\"nextInfo\":{\"mainAreaButtonList\":[{\"iconName\":\"appointment\","
                + "\"name\":\"订餐\",\"url\":\"http://food.example/order\",\"flag\":\"1\"}]}}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        SharedPrefs.of("Explain", RuntimeEnvironment.getApplication()).putString("Explain", "1"); // the card guide seen
        CardListHomeActivity activity = Robolectric.buildActivity(CardListHomeActivity.class).setup().get();
        ViewPager details = activity.findViewById(R.id.viewpager2);
        // Waits until the first detail page is the 茄子卡 content fragment, not just any page.
        LegacyServer.await(() -> details.getAdapter().getCount() > 0
                && ((CardFragmentPagerAdapter) details.getAdapter()).getItem(0) instanceof QieziCardContentFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ViewGroup grid = ((CardFragmentPagerAdapter) details.getAdapter()).getItem(0).getView().findViewById(R.id.mainAreaButtonList);
        UserTap.tap(UserTap.dragTo(grid.getChildAt(0)));
        // null means the tap started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A 存济卡 reply with an error status leaves the stored card: the host opened again still shows the 存济卡. */
    @Test
    public void errorReplyKeepsTheStoredCunjiCard() throws Exception {
        // A good 存济卡 reply comes first, so a card is stored before the error arrives.
        server = new LegacyServer().ok("index/getSavaidCardInfo", "{\"payCardType\":\"1\",\"status\":\"0\",\"cardName\":\"存济卡\","
                + "\"nextInfo\":{\"mainAreaButtonList\":[{\"iconName\":\"appointment\",\"name\":\"预约\"}]}}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        SharedPrefs.of("Explain", RuntimeEnvironment.getApplication()).putString("Explain", "1"); // the card guide seen
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_home");
        CardFragmentPagerAdapter pages = (CardFragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        home.onNetLoad();
        LegacyServer.await(() -> pages.getCount() > 0 && pages.getItem(0) instanceof CunjiFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the header's finish and return
        // Sets the next 存济卡 reply to an error status with a null payload.
        server.answer("index/getSavaidCardInfo", 1, "null");
        // The count is taken before the refresh so the wait below can tell that a new toast
        // appeared.
        int toasts = ShadowToast.shownToastCount();
        home.onNetLoad();
        LegacyServer.await(() -> ShadowToast.shownToastCount() > toasts); // the error reply's message

        // A new MainActivity, with no refresh of its own, shows only what was stored; one 存济卡 page
        // proves the error reply did not clear it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CardFragmentPagerAdapter stored = (CardFragmentPagerAdapter) ((ViewPager) again.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(1, stored.getCount());
        assertEquals("存济卡", UserTap.read(stored.getItem(0).getView().findViewById(R.id.tv_name)));
    }

    /** A 存济卡 page whose view is made again (detached and attached back) lists each of its bills once. */
    @Test
    public void cunjiPageMadeAgainListsEachBillOnce() throws Exception {
        server = new LegacyServer();
        // The card carries two bills.
        CJCard card = new CJCard(new JSONObject("{\"status\":\"0\",\"nextInfo\":{\"billList\":[{\"desc\":\"挂号费\"},"
                + "{\"desc\":\"药费\"}]}}"));
        Fragment page = CunjiCardContentFragment.newInstance(card);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Detaching and then attaching destroys and rebuilds the fragment's view while keeping the
        // fragment, so a list filled on every view creation would show each bill twice.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // Two rows for two bills, not four.
        assertEquals(2, ((ListView) page.getView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    private static String next(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private long cardRequests() {
        // Counts only 存济卡 requests; the 茄子卡 paths share the list but are not counted.
        return server.paths.stream().filter("index/getSavaidCardInfo"::equals).count();
    }
}
