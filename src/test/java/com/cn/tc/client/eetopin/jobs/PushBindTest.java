/*
 * Checks that MyPushMessageReceiver.onBind posts the bound channel, push user and app ids,
 * together with the stored global user id, to the bind path of a LocalApi stub. The test stores
 * global_user_id in SharedPrefs before the call, because the posted body is expected to carry it.
 * It then waits until the stub has recorded a request on that path and inspects the body.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn.tc.client.eetopin.receiver.MyPushMessageReceiver;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: when the push channel is bound, its ids are stored and BindServiceReceiver tells the
 * server which channel reaches this user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBindTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void boundChannelIsPostedToTheServer() throws Exception {
        // The stub answers the bind path with an encrypted status whose error_code is 0.
        api = new LocalApi().answerEncrypted("baiduPush/bind", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"}}");
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.getInstance(app).putString("global_user_id", "g1");

        new MyPushMessageReceiver().onBind(app, 0, "app9", "push-u1", "chan-42", "r1");
        // The body is read only after the stub has a request recorded under this path.
        api.until(() -> api.got.containsKey("baiduPush/bind"));

        String got = api.got.get("baiduPush/bind");
        // The whole body is the failure message, so the output shows which id is missing.
        assertTrue(got, got.contains("baidu_channel_id=chan-42") && got.contains("baidu_user_id=push-u1")
                && got.contains("baidu_app_id=app9") && got.contains("global_user_id=g1"));
    }
}
