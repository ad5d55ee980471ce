/*
 * Handles the server reply that starts a real-person check. When the reply carries data, its
 * certifyId launches the face verification SDK through ZIMFacadeBuilder, and ZimVerifyCallback
 * receives the outcome with the same context and id. A reply without data ends the flow with no
 * message, and a failed request only shows the exception's message as a toast.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

import com.alipay.face.api.ZIMFacadeBuilder;
import com.cn.tc.client.eetopin.http.api.RealPersonAuthApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.http.listener.HttpCallbackProxy;

import com.hjq.http.listener.OnHttpListener;
import com.cn.tc.client.eetopin.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class RealPersonAuthCallback extends HttpCallbackProxy<HttpData<RealPersonAuthApi.Bean>> {
    final Context context;

    public RealPersonAuthCallback(OnHttpListener callback, Context context) {
        super(callback);
        this.context = context;
    }

    @Override
    public void onHttpSuccess(HttpData<RealPersonAuthApi.Bean> result) {
        if (result.getData() != null) {
            RealPersonAuthApi.Bean bean = result.getData();
            String certifyId = bean.getCertifyId();

            Map<String, String> uiParams = new HashMap<>();
            uiParams.put("params_key_need_permission_toast", "true"); // 显示 Toast 提示，提示用户打开权限
            uiParams.put("params_key_need_permission_toast_duration", "2000"); // 提示持续时间

            // The certifyId, the true flag and the UI map go straight to verify.
            ZIMFacadeBuilder.create(context).verify(certifyId, true, uiParams, new ZimVerifyCallback(context, certifyId));
        }
    }

    @Override
    public void onHttpFail(Throwable throwable) {
        ToastUtils.show(throwable.getMessage());
    }
}
