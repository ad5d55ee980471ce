package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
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
 * L24 mall: four categories make two pages of three, with a two-step page marker that follows the
 * page turned to; a category on the second page opens its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class MallCategoriesTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fourCategoriesTurnToSecondPage() throws Exception {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            list.append(i > 1 ? "," : "").append("{\"category_id\":\"c").append(i).append("\",\"category_name\":\"分类").append(i).append("\"}");
        }
        server = new LegacyServer().ok("richBuy/categoryList", "{\"list\":[" + list + "],"
                + "\"optimizationGoodsList\":[{\"name\":\"电动牙刷\",\"price\":\"99\"}]}");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.category_viewpager);
        LegacyServer.await(() -> pages.getAdapter().getCount() == 2);
        // the header with the category pages heads the goods list, which shows once there are goods
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_point).getVisibility());
        assertEquals(Math.round(32 * density), activity.findViewById(R.id.ll_bg).getLayoutParams().width);

        pages.setCurrentItem(1);
        RelativeLayout.LayoutParams marker = (RelativeLayout.LayoutParams) activity.findViewById(R.id.iv_indicator).getLayoutParams();
        assertEquals(Math.round(16 * density), marker.leftMargin);
        GridView second = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView grid = (GridView) pages.getChildAt(i);
            if (grid.getAdapter().getItemId(0) == 3) {
                second = grid;
            }
        }
        UserTap.tap(UserTap.seen(second).getChildAt(0));
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(RichbuyGoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("c4", goods.getStringExtra("category_id"));
    }
}
