package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A fix reaches the screens through the application's location callback: the nearby screen's
 * re-locate asks the app's client for a fix, and the ACTION_BAIDU_LOCATION_DONE broadcast shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDoneTest {

    @After
    public void clearLocation() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void relocateShowsTheNewFixOnTheNearbyScreen() {
        // The app's first request finds no fix.
        shadowOf(Looper.getMainLooper()).idle();
        SubNearbyActivity nearby = Robolectric.buildActivity(SubNearbyActivity.class).setup().get();
        TextView addr = nearby.findViewById(R.id.sub_nearby_text_address);
        assertEquals("定位中...", UserTap.read(addr));

        System.setProperty(LocationClient.LOCATION_PROPERTY, "30.27,120.15,杭州,杭州市西湖区文三路");
        UserTap.tap(nearby.findViewById(R.id.sub_nearby_btn_regps));
        assertEquals("杭州市西湖区文三路", UserTap.read(addr));
        assertEquals("杭州", UserTap.read((TextView) nearby.findViewById(R.id.sub_nearby_city)));
    }
}
