package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * 我的商品: the server's encrypted answer fills the list, and tapping a goods opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGoodListActivityTest {
    private final String host = Configuration.HTTP_HOST;
    private HttpServer server;

    @After
    public void stop() {
        Configuration.HTTP_HOST = host;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void answerFillsListAndRowOpensGoodsPage() throws Exception {
        String answer = "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":["
                + "{\"goods_name\":\"洁牙套餐\",\"goods_price\":\"99\",\"goods_url\":\"http://shop.example/g/1\"}]}";
        final byte[] body = AesEcb.Encrypt(answer, "YOUR_AES_KEY_16B").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/User/MyExtensionGoods", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Configuration.HTTP_HOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        MyGoodListActivity activity = Robolectric.buildActivity(MyGoodListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.msg_detail_listview);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("INTENT_WEBVIEW_URL").startsWith("http://shop.example/g/1?mobile="));
    }
}
