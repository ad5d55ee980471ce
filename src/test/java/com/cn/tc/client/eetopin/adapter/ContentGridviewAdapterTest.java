/*
 * Fills a ServiceGridviewAdapter with two homepage items and registers a listener together with
 * card position 4. It builds the view for the second cell, checks its title, and clicks it. The
 * listener must receive cell position 1 and card position 4.
 */
package com.cn.tc.client.eetopin.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.HospitalHomepageItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A card panel cell shows its icon's title and a tap reports the cell with the card it is on. */
@RunWith(RobolectricTestRunner.class)
public class ContentGridviewAdapterTest {

    @Test
    public void cellTapReportsCellAndCardPosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HospitalHomepageItem> items = new ArrayList<>();
        items.add(new HospitalHomepageItem(new JSONObject("{\"name\":\"预约\",\"url\":\"预约\",\"iconName\":\"appointment\"}")));
        items.add(new HospitalHomepageItem(new JSONObject("{\"name\":\"签到\",\"url\":\"签到\",\"iconName\":\"sign\"}")));
        ServiceGridviewAdapter adapter = new ServiceGridviewAdapter(activity);
        adapter.refresh(items);
        // A two-slot array lets the lambda record both values; a -1 left in either slot shows the
        // listener was not called.
        final int[] clicked = {-1, -1};
        adapter.setListener((pos, card) -> {
            clicked[0] = pos;
            clicked[1] = card;
        }, 4);

        // getView is called directly, with no recycled view and a fresh parent, so the cell is
        // built from scratch for position 1.
        View cell = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("签到", ((TextView) cell.findViewById(R.id.layout_item_content_gridview_tv)).getText().toString());
        cell.performClick();

        assertEquals(1, clicked[0]);
        assertEquals(4, clicked[1]);
    }
}
