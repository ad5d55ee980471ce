/*
 * Opens the merchant detail screen with an intent holding only a merchant id and checks that the
 * screen fetches the rest from a LocalApi answering Communication/MerchantDetail with an encrypted
 * body. The request bodies LocalApi received are read from got, and the header row's address and
 * name are read once loaded. Tapping the address must start the navigation screen with the
 * answer's coordinates.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.Map_DaohangActivity;
import com.cn.tc.client.eetopin.activity.MerchantDetailActivity;
import com.cn.tc.client.eetopin.entity.MerchantItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Merchants: a hospital scanned by its code shows its page; its address opens the navigation map. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void showsTheHospitalAndNavigates() throws Exception {
        api = new LocalApi().answerEncrypted("Communication/MerchantDetail",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"merchant_id\":\"m3\",\"ent_id\":\"e9\","
                        + "\"merchant_name\":\"一院\",\"merchant_address\":\"中山路1号\",\"latitude\":\"30.5\",\"longitude\":\"114.3\"}}");
        // ScanAllActivity opens a scanned hospital with its merchant id only
        MerchantItem scanned = new MerchantItem();
        scanned.setMerchant_id("m3");

        MerchantDetailActivity screen = Robolectric.buildActivity(MerchantDetailActivity.class,
                new Intent().putExtra("MerchantItem", scanned)).setup().get();
        ListView goods = screen.findViewById(R.id.goods_listview);
        // row 0 of the goods list is the hospital's header
        UserTap.seen(goods);
        View header = goods.getChildAt(0);
        TextView address = header.findViewById(R.id.tv_address);
        // The details arrive asynchronously; until polls until the header's address text is
        // non-empty.
        api.until(() -> address.getText().length() > 0);

        assertTrue(api.got.get("Communication/MerchantDetail").contains("merchant_id=m3"));
        assertEquals("中山路1号", UserTap.read(address));
        assertEquals("一院", UserTap.read(header.findViewById(R.id.tv_name)));
        UserTap.tap(header.findViewById(R.id.layout_address));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Map_DaohangActivity.class.getName(), next.getComponent().getClassName());
        // The answer gives the coordinates as strings, but they must arrive as double extras; they
        // are compared within 1e-9, and 0 is the default if an extra is missing.
        assertEquals(30.5, next.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(114.3, next.getDoubleExtra("longitude", 0), 1e-9);
    }
}
