package com.cn.tc.client.eetopin.manager;

import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.http.api.CheckVerifyCodeApi;
import com.cn.tc.client.eetopin.http.api.ImageVerifyCodeApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.http.listener.HttpCallbackProxy;

import app.request.PostRequest;

/**
 * 验证码：获取图形验证码、校验图形验证码、校验后发送短信验证码
 */
public final class VerifyCodeManager {

    private static VerifyCodeManager instance;

    public static synchronized VerifyCodeManager getInstance() {
        if (instance == null) {
            instance = new VerifyCodeManager();
        }
        return instance;
    }

    /** 图形验证码（及短信发送）结果 */
    public interface ImageVerifyCodeCallback {
        void onSuccess(ImageVerifyCodeApi.Bean bean);

        void onFailure(String message);
    }

    /** 图形验证码校验结果 */
    public interface CheckVerifyCodeCallback {
        void onSuccess(CheckVerifyCodeApi.Bean bean);

        void onFailure(String message);
    }

    /** 获取图形验证码 */
    public void fetchImageVerifyCode(AppCompatActivity owner, ImageVerifyCodeCallback callback) {
        new PostRequest(owner).api(new ImageVerifyCodeApi()).request(new HttpCallbackProxy<HttpData<ImageVerifyCodeApi.Bean>>(null) {
            @Override
            public void onHttpSuccess(HttpData<ImageVerifyCodeApi.Bean> data) {
                if (data.getData() == null) {
                    callback.onFailure(data.getMessage());
                } else {
                    callback.onSuccess(data.getData());
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    /** 校验图形验证码 */
    public void checkVerifyCode(AppCompatActivity owner, String captchaKey, String captchaCode, CheckVerifyCodeCallback callback) {
        CheckVerifyCodeApi api = new CheckVerifyCodeApi();
        api.setCaptchaKey(captchaKey);
        api.setCaptchaCode(captchaCode);
        new PostRequest(owner).api(api).request(new HttpCallbackProxy<HttpData<CheckVerifyCodeApi.Bean>>(null) {
            @Override
            public void onHttpSuccess(HttpData<CheckVerifyCodeApi.Bean> data) {
                if (data.getData() == null) {
                    callback.onFailure(data.getMessage());
                } else {
                    callback.onSuccess(data.getData());
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    /** 先校验图形验证码，通过后向手机号发送短信验证码 */
    public void sendSmsCode(AppCompatActivity owner, String captchaKey, String captchaCode, String phone, int scene,
                            ImageVerifyCodeCallback callback) {
        checkVerifyCode(owner, captchaKey, captchaCode, new SendSmsCodeCallback(owner, phone, scene, callback));
    }
}
