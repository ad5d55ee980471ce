package com.cn.tc.client.eetopin.manager;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.http.api.CheckVerifyCodeApi;
import com.cn.tc.client.eetopin.http.api.SmsCodeApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.http.listener.HttpCallbackProxy;

import app.request.PostRequest;

/**
 * 图形验证码校验通过后，用校验凭证向手机号发送短信验证码；结果交给 callback（成功时 bean 为 null）
 */
public final class SendSmsCodeCallback implements VerifyCodeManager.CheckVerifyCodeCallback {

    private final AppCompatActivity owner;
    private final String phone;
    private final int scene;
    private final VerifyCodeManager.ImageVerifyCodeCallback callback;

    public SendSmsCodeCallback(AppCompatActivity owner, String phone, int scene,
                               VerifyCodeManager.ImageVerifyCodeCallback callback) {
        this.owner = owner;
        this.phone = phone;
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CheckVerifyCodeApi.Bean bean) {
        String verification = bean.getRepData() == null ? null : bean.getRepData().getCaptchaVerification();
        if (TextUtils.isEmpty(verification)) {
            callback.onFailure(bean.getRepMsg());
            return;
        }
        SmsCodeApi api = new SmsCodeApi();
        api.setMobile(phone);
        api.setScene(scene);
        api.setCaptchaVerification(verification);
        new PostRequest(owner).api(api).request(new HttpCallbackProxy<HttpData<SmsCodeApi.Bean>>(null) {
            @Override
            public void onHttpSuccess(HttpData<SmsCodeApi.Bean> data) {
                callback.onSuccess(null);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    @Override
    public void onFailure(String message) {
        callback.onFailure(message);
    }
}
