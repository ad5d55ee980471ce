/*
 * Starts the bookings screen and feeds its parser an AesEcb-encrypted answer holding one booking.
 * It then updates the empty state, populates the list, and clicks the booking. The detail screen
 * is started with the intent the list produced, and it must show rows and the booking's name.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.mellanix.net.http.AesEcb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My bookings: tapping a booking opens its detail screen, which shows that booking. */
@RunWith(RobolectricTestRunner.class)
public class MyYuyueActivityTest {

    @Test
    public void tappingABookingOpensItsDetail() throws Exception {
        MyYuyueActivity list = Robolectric.buildActivity(MyYuyueActivity.class).setup().get();
        String plain = "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"list\":[{\"hospital_name\":\"协和医院\","
                + "\"appointment_time\":1700000000,\"appointment_status\":\"0\",\"name\":\"张三\",\"status\":1}]}}";
        // parseYuyueList takes the encrypted form, so the plain answer is encrypted with AesEcb
        // before it is handed over.
        list.parseYuyueList(AesEcb.Encrypt(plain, "YOUR_AES_KEY_16B"));
        list.updateEmptyState();
        ListView listView = list.findViewById(R.id.my_yuyue_listView);
        // populateItems makes the shadowed ListView create its rows, so that the click below
        // reaches a real item.
        shadowOf(listView).populateItems();
        // The single booking is clicked at position 1 with id 1, so one row comes before it in the
        // list.
        listView.performItemClick(null, 1, 1);

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MyYuyueDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is used unchanged, so the detail screen only sees the booking the
        // list put into its extras.
        MyYuyueDetailActivity detail = Robolectric.buildActivity(MyYuyueDetailActivity.class, intent).setup().get();
        LinearLayout rows = detail.findViewById(R.id.yuyue_detail_layout);
        assertTrue(rows.getChildCount() > 0);
        assertEquals("张三", UserTap.read(detail.findViewById(R.id.yuyue_name)));
    }
}
