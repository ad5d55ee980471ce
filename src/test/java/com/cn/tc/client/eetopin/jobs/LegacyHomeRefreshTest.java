package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.fragment.tab.HomeFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The older host opens on its home tab; a refresh of the tab's layout reloads the cards, and a reply ends it so the next one runs. */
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

    private long cardRequests() {
        return server.paths.stream().filter("index/getSavaidCardInfo"::equals).count();
    }
}
