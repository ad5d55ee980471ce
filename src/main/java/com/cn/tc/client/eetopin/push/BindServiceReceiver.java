/*
 * On each broadcast it receives, the receiver reads five stored ids from the "sharedpref"
 * preferences and posts them to the host's "baiduPush/bind" path. A successful response body goes
 * to handleBindResult, which subclasses can override. A failure is only logged.
 */
package com.cn.tc.client.eetopin.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

/**
 * 注册绑定管道的回执建立联系接口
 */
public class BindServiceReceiver extends BroadcastReceiver {
    private SharedPrefs sharedPrefs;

    /**
     * A null response is ignored; otherwise the string goes through DecryptionUtils and is then
     * logged as received.
     */
    protected void handleBindResult(String str) {
        if (str != null) {
            DecryptionUtils.transtoObject(str);
            AppUtils.log("BindServiceReceiver", str.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preferences are looked up again on every broadcast, and the field is reassigned each
        // time.
        sharedPrefs = SharedPrefs.getInstance("sharedpref", context);
        // Each key falls back to "0" when absent, so all five values are always sent, in the order
        // global enterprise id, global user id, user id, appid, channel id.
        HashMap<String, String> params = RequestParams.bindPushParams(sharedPrefs.getString("global_ent_id", "0"), sharedPrefs.getString("global_user_id", "0"), sharedPrefs.getString("user_id", "0"), sharedPrefs.getString("appid", "0"), sharedPrefs
                .getString("channel_id", "0"));

        String url = Configuration.HTTP_HOST + "baiduPush/bind";
        HttpClient.post(url, params, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String message) {
                // Only the success path reaches handleBindResult.
                handleBindResult(message);
                Log.d(BindServiceReceiver.class.getSimpleName(), "onReceive success");
            }

            @Override
            public void onResponseFail(String fail) {
                Log.e(BindServiceReceiver.class.getSimpleName(), "onReceive fail");
            }
        });
    }
}
