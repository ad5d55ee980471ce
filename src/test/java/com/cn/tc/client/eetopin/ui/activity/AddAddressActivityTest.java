package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.http.model.HttpCacheStrategy;
import com.cn.tc.client.eetopin.http.model.RequestHandler;
import com.cn.tc.client.eetopin.http.model.RequestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ResourceIds;
import httpconfig.HttpConfigBuilder;
import okhttp3.OkHttpClient;

/**
 * The address step of opening the card: the typed address is counted and gates submit. Waits in
 * src/test/pending until AppApplication compiles (the area list request's BaseEncryptApi reads it).
 */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    @Before
    public void setUp() {
        // The area list request goes to a port nobody listens on; the screen must not need it.
        System.setProperty(RequestServer.HOST_PROPERTY, "http://127.0.0.1:9");
        HttpConfigBuilder config = new HttpConfigBuilder();
        config.httpClient = new OkHttpClient();
        config.requestServer = new RequestServer();
        config.requestHandler = new RequestHandler((Application) RuntimeEnvironment.getApplication());
        config.cacheStrategy = new HttpCacheStrategy();
        HttpConfigBuilder.config = config;
    }

    @After
    public void tearDown() {
        System.clearProperty(RequestServer.HOST_PROPERTY);
    }

    /** The form is titled 常住地址; ASCII counts half and other characters one; submit waits for both area and address. */
    @Test
    public void addressIsCountedAndGatesSubmit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class);
        intent.putExtra("area", "");
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        EditText address = activity.findViewById(ResourceIds.et_address);
        TextView count = activity.findViewById(ResourceIds.tv_num);
        TextView area = activity.findViewById(ResourceIds.tv_area);
        assertEquals("常住地址", UserTap.read(activity.acquireTitleBar().mTitleView));
        assertEquals("请输入详细地址", UserTap.seen(address).getHint().toString());

        address.setText("12号楼");
        assertEquals("3/120", UserTap.read(count));
        assertFalse(activity.findViewById(ResourceIds.btn_submit).isEnabled());

        area.setText("浙江省杭州市西湖区");
        address.setText("12号楼3单元");
        assertEquals("6/120", UserTap.read(count));
        assertTrue(activity.findViewById(ResourceIds.btn_submit).isEnabled());
    }
}
