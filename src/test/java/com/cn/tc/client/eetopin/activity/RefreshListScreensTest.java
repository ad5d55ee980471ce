/*
 * Starts four list screens through one shared helper and checks, for each, that it reached RESUMED
 * and that refreshLayout is a SmartRefresh RefreshLayout. It also checks that the screen's list
 * view is a direct child of that layout. Each assertion message carries the screen's class name,
 * so a failure names the screen.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.cn.tc.client.eetopin.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** List screens start, and each list sits inside the refresh layout that reloads it. */
@RunWith(RobolectricTestRunner.class)
public class RefreshListScreensTest {

    /**
     * The list's parent must be the refresh layout itself, so a list wrapped in any other view
     * inside it fails the last check.
     */
    private void assertStartsWithListInRefresh(Class<? extends AppCompatActivity> cls, int listId) {
        AppCompatActivity activity = Robolectric.buildActivity(cls).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        Object refresh = activity.findViewById(R.id.refreshLayout);
        assertTrue(cls.getSimpleName(), refresh instanceof RefreshLayout);
        assertEquals(cls.getSimpleName(), refresh, activity.findViewById(listId).getParent());
    }

    @Test
    public void listScreensStartWithTheirListInsideTheRefreshLayout() {
        // Each screen has its own list id, while all four share the refreshLayout id.
        assertStartsWithListInRefresh(CardListActivity.class, R.id.listview);
        assertStartsWithListInRefresh(FriendsListActivity.class, R.id.friends_listView);
        assertStartsWithListInRefresh(WaitQueueActivity.class, R.id.queue_listView);
        assertStartsWithListInRefresh(RichbuyActivity.class, R.id.youxuan_list);
    }
}
