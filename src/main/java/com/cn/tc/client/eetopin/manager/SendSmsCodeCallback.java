/*
 * Runs the second step after a captcha check. It takes the verification string from the check
 * result, posts an SmsCodeApi request bound to the activity, and reports back to the caller's
 * ImageVerifyCodeCallback. A failed check, a missing verification string and a failed SMS request
 * all end in that callback's onFailure.
 */
package com.cn.tc.client.eetopin.manager;

import android.text.TextUtils;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.CheckVerifyCodeApi;
import com.cn.tc.client.eetopin.http.api.SmsCodeApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.http.listener.HttpCallbackProxy;

import app.request.PostRequest;

/**
 * 图片验证码校验通过后，用校验得到的二次验证串给手机号发短信验证码；scene 是发短信的场景。
 * 发送成功时回调 onSuccess(null)，校验或发送失败时回调 onFailure。
 */
public final class SendSmsCodeCallback implements VerifyCodeManager.CheckVerifyCodeCallback {

    private final AppActivity activity;
    private final String phone;
    private final int scene;
    private final VerifyCodeManager.ImageVerifyCodeCallback callback;

    public SendSmsCodeCallback(AppActivity activity, String phone, int scene,
                               VerifyCodeManager.ImageVerifyCodeCallback callback) {
        this.activity = activity;
        this.phone = phone;
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CheckVerifyCodeApi.Bean bean) {
        // A missing repData and an empty verification string both take the failure path with the
        // server's repMsg, which may itself be null.
        String verification = bean.getRepData() == null ? null : bean.getRepData().getCaptchaVerification();
        if (TextUtils.isEmpty(verification)) {
            callback.onFailure(bean.getRepMsg());
            return;
        }
        SmsCodeApi api = new SmsCodeApi();
        api.setCaptchaVerification(verification);
        api.setMobile(phone);
        api.setScene(scene);
        PostRequest request = new PostRequest(activity);
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<SmsCodeApi.Bean>>(activity) {
            @Override
            public void onHttpSuccess(HttpData<SmsCodeApi.Bean> data) {
                // The SMS response body is not read. null is passed because onSuccess expects an
                // image bean, and this step has none.
                callback.onSuccess(null);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                // Transport and parsing errors arrive here; getMessage may return null, and that
                // is passed on as is.
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    @Override
    public void onFailure(String message) {
        callback.onFailure(message);
    }
}
