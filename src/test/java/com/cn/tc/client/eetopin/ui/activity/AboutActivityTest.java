package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About → 联系我们: the hotline row shows the customer-service number, and tapping it dials that number. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void contactUsDialsTheHotline() throws Exception {
        try (ApiServer server = new ApiServer()) {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            UserTap.tap(about.findViewById(R.id.layout_contact));
            Intent next = shadowOf(about).getNextStartedActivity();
            ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, next).setup().get();

            ViewGroup hotline = contact.findViewById(R.id.layout_hotline);
            assertEquals("05550000000", UserTap.read((TextView) hotline.getChildAt(1)));
            UserTap.tap(hotline);
            Intent dial = shadowOf(contact).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:05550000000", dial.getDataString());
        }
    }
}
