/*
 * Builds a SmartRefreshLayout in a plain Activity with refresh on, load more off, a ChatHeader and
 * a listener that counts calls, refresh in calls[0] and load more in calls[1]. The layout is
 * measured and laid out at 480x800 by hand, so drag() has a real size for its touch events to move
 * across. One pull down must run onRefresh once and show the header's refreshing hint;
 * finishRefresh then changes it to the finish hint; finally, a pull up must leave the load-more
 * count at zero.
 */
package com.cn.tc.client.eetopin.refresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The chat screen's refresh set-up: a pull runs its listener, ChatHeader shows it, finishRefresh() ends it. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeaderRefreshTest {

    @Test
    public void pullDownRunsTheRefreshListenerAndLoadMoreStaysOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        RefreshLayout refreshLayout = layout;
        // Index 0 counts onRefresh, index 1 counts onLoadMore.
        final int[] calls = new int[2];
        // As ChatDetailActivity sets it up.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        ChatHeader header = new ChatHeader(activity);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                calls[0]++;
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                calls[1]++;
            }
        });
        activity.setContentView(layout);
        // Measured and laid out by hand, so the layout has its 480x800 size before any touch
        // arrives.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        // A 600 px pull downward, from y 100 to y 700.
        drag(layout, 100, 700);
        assertEquals(1, calls[0]);
        assertEquals(ChatHeader.refreshingHint, header.getTitleText().getText().toString());

        refreshLayout.finishRefresh();
        // Runs the work finishRefresh queued, which is what changes the header's hint.
        ShadowLooper.idleMainLooper();
        assertEquals(ChatHeader.finishHint, header.getTitleText().getText().toString());

        // Load more is off: a pull up does nothing.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The same 600 px distance, this time upward; with load more off, onLoadMore must not run.
        drag(layout, 700, 100);
        assertEquals(0, calls[1]);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down, a single move that covers the whole distance, then up, at 0, 50 and 100 ms, all at
        // x 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        // Lets the layout's queued animations and callbacks run before the caller checks the
        // counts.
        ShadowLooper.idleMainLooper();
    }
}
