/*
 * Drives the mall screen with Robolectric against a LegacyServer that answers the category
 * request, then reads the category pager, its page marker and the intent a tap starts. Each test
 * registers its answer before building MallActivity, and the server field keeps it so the @After
 * method can stop it. Loading is asynchronous, so the checks first wait on the pager's page count
 * or on the request path.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.MallActivity;
import com.cn.tc.client.eetopin.activity.RichbuyGoodsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Mall: five categories make two pages of three, with a two-step page marker that follows the
 * page turned to; the second category on the second page opens its goods. An empty mall says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MallCategoriesTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fiveCategoriesTurnToSecondPage() throws Exception {
        StringBuilder list = new StringBuilder();
        // Builds five category objects c1 to c5 named 分类1 to 分类5, with a comma before every entry
        // but the first so the JSON array stays valid.
        for (int i = 1; i <= 5; i++) {
            list.append(i > 1 ? "," : "").append("{\"category_id\":\"c").append(i).append("\",\"category_name\":\"分类").append(i).append("\"}");
        }
        server = new LegacyServer().ok("richBuy/categoryList", "{\"list\":[" + list + "],"
                + "\"optimizationGoodsList\":[{\"name\":\"电动牙刷\",\"price\":\"99\"}]}");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        // the header with the category pages heads the goods list, which shows once there are goods
        View goodsList = activity.findViewById(R.id.youxuan_list);
        ViewPager pages = goodsList.findViewById(R.id.category_viewpager);
        // Polls until the adapter reports two pages: five categories at three per page give one
        // page of three and one of two.
        LegacyServer.await(() -> pages.getAdapter().getCount() == 2);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(View.VISIBLE, goodsList.findViewById(R.id.rl_point).getVisibility());
        // Sizes are given in dp and converted with the screen density; at density 1.5 the 32 dp
        // marker background is 48 px.
        assertEquals(Math.round(32 * density), goodsList.findViewById(R.id.ll_bg).getLayoutParams().width);

        pages.setCurrentItem(1);
        RelativeLayout.LayoutParams marker = (RelativeLayout.LayoutParams) goodsList.findViewById(R.id.iv_indicator).getLayoutParams();
        // After turning to page index 1 the marker sits 16 dp from the left, half of the 32 dp
        // background.
        assertEquals(Math.round(16 * density), marker.leftMargin);
        GridView second = null;
        // The pager's child views need not be in page order, so the second page is found as the
        // grid whose first item id is 3, the fourth category counted from 0.
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView grid = (GridView) pages.getChildAt(i);
            if (grid.getAdapter().getItemId(0) == 3) {
                second = grid;
            }
        }
        UserTap.tap(UserTap.seen(second).getChildAt(1));
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(RichbuyGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        // Child 1 of the grid that starts at id 3 is the fifth category, so its id c5 is expected
        // in the intent.
        assertEquals("c5", goods.getStringExtra("category_id"));
    }

    @Test
    public void emptyMallSaysSoWithoutAButton() throws Exception {
        server = new LegacyServer().ok("richBuy/categoryList", "{\"list\":[],\"optimizationGoodsList\":[]}");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        // An empty answer gives no pages to wait on, so the test waits for the request itself
        // before reading the empty-state view.
        server.awaitPath("richBuy/categoryList");
        View empty = activity.findViewById(R.id.layout_nodata);
        assertEquals("哎呀，什么都没买诶", UserTap.read(empty.findViewById(R.id.tv_hint)));
        assertFalse(empty.findViewById(R.id.btn_submit).isShown());
    }
}
