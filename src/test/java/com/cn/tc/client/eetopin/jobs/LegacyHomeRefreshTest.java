package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.BindingCardActivity;
import com.cn.tc.client.eetopin.activity.CJAppointmentActivity;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.activity.MsgListActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillRecordActivity;
import com.cn.tc.client.eetopin.adapter.CardFragmentPagerAdapter;
import com.cn.tc.client.eetopin.fragment.tab.HomeFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        server.stop();
    }

    @Test
    public void homeTabRefreshReloadsCards() throws Exception {
        server = new LegacyServer();
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_home");

        home.onNetLoad(); // the layout's auto refresh, as after the network comes back
        LegacyServer.await(() -> cardRequests() == 1);
        assertEquals("u1", server.params.get("index/getSavaidCardInfo").get("user_id"));
        server.awaitPath("index/getBrinjaulCardInfo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the header's finish and return
        home.onNetLoad(); // starts only once the replies have finished the first refresh
        LegacyServer.await(() -> cardRequests() == 2);
        assertEquals(2, cardRequests());
    }

    @Test
    public void eggplantCardThenCunjiCard() throws Exception {
        server = new LegacyServer().ok("index/getBrinjaulCardInfo", "{\"payCardType\":\"2\",\"status\":\"0\","
                + "\"idCardIsExpire\":\"0\",\"cardName\":\"茄子卡\",\"cardNo\":\"6228480012345678\",\"pwdStatus\":1,"
                + "\"cardButtonList\":[{\"icon_name\":\"pay\",\"name\":\"付款\"},{\"icon_name\":\"bill\",\"name\":\"账单\"}]}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
        SharedPrefs.of("Explain", RuntimeEnvironment.getApplication()).putString("Explain", "1"); // the card guide seen
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_home");
        ViewPager cards = activity.findViewById(R.id.viewPager);
        home.onNetLoad();
        LegacyServer.await(() -> cards.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        server.ok("index/getSavaidCardInfo", "{\"payCardType\":\"1\",\"status\":\"0\",\"cardName\":\"存济卡\","
                + "\"nextInfo\":{\"mainAreaButtonList\":[{\"iconName\":\"appointment\",\"name\":\"预约\"}]}}");
        home.onNetLoad();
        LegacyServer.await(() -> cards.getAdapter().getCount() == 2);

        CardFragmentPagerAdapter pages = (CardFragmentPagerAdapter) cards.getAdapter();
        assertEquals(2, pages.getCount());
        View eggplant = pages.getItem(0).getView();
        assertEquals("茄子卡", UserTap.read(eggplant.findViewById(R.id.tv_name)));
        UserTap.tap(eggplant.findViewById(R.id.rl_config1));
        assertEquals(EggplantPaymentCodeActivity.class.getName(), next(activity));
        UserTap.tap(eggplant.findViewById(R.id.rl_config2));
        assertEquals(BillRecordActivity.class.getName(), next(activity));
        UserTap.tap(activity.findViewById(R.id.iv_right));
        assertEquals(BindingCardActivity.class.getName(), next(activity));
        UserTap.tap(activity.findViewById(R.id.rl_msg));
        assertEquals(MsgListActivity.class.getName(), next(activity));

        cards.setCurrentItem(1); // the user swipes to the second card
        assertEquals("存济卡", UserTap.read(pages.getItem(1).getView().findViewById(R.id.tv_name)));
        ViewPager details = activity.findViewById(R.id.viewpager2);
        ViewGroup grid = ((CardFragmentPagerAdapter) details.getAdapter()).getItem(1).getView().findViewById(R.id.mainAreaButtonList);
        UserTap.tap(UserTap.seen(grid).getChildAt(0));
        assertEquals(CJAppointmentActivity.class.getName(), next(activity));
    }

    private static String next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private long cardRequests() {
        return server.paths.stream().filter("index/getSavaidCardInfo"::equals).count();
    }
}
