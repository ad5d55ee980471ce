/*
 * Wraps the two captcha requests in PostRequest calls bound to the activity and turns each HTTP
 * outcome into one success or failure call on the caller's interface. sendSmsCode chains them: it
 * runs checkVerifyCode with a SendSmsCodeCallback, which sends the SMS request once the check
 * passes. That callback then reports to the ImageVerifyCodeCallback the caller passed in. The
 * manager keeps no state, so one eagerly built instance serves every screen.
 */
package com.cn.tc.client.eetopin.manager;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.CheckVerifyCodeApi;
import com.cn.tc.client.eetopin.http.api.ImageVerifyCodeApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.http.listener.HttpCallbackProxy;

import app.request.PostRequest;

/**
 * 图片验证码：取图片验证码，校验用户输入的验证码。结果交给调用方的回调，失败时带上提示信息。
 */
public final class VerifyCodeManager {

    private static final VerifyCodeManager INSTANCE = new VerifyCodeManager();

    private VerifyCodeManager() {
    }

    public static VerifyCodeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 取一张新的图片验证码；回调拿到带图片和 token 的结果，没有图片数据时按失败处理
     */
    public void fetchImageVerifyCode(AppActivity activity, ImageVerifyCodeCallback callback) {
        PostRequest request = new PostRequest(activity);
        request.api(new ImageVerifyCodeApi());
        request.request(new HttpCallbackProxy<HttpData<ImageVerifyCodeApi.Bean>>(activity) {
            @Override
            public void onHttpSuccess(HttpData<ImageVerifyCodeApi.Bean> data) {
                ImageVerifyCodeApi.Bean bean = data.getData();
                // A response with no data or no repData becomes a failure carrying the envelope's
                // message, so onSuccess always receives a bean whose repData is non-null.
                if (bean == null || bean.getRepData() == null) {
                    callback.onFailure(data.getMessage());
                    return;
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                // Network and parsing errors arrive here; getMessage may return null, and the
                // callback receives it unchanged.
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    /**
     * 校验图片验证码：key 是取图时拿到的 token，code 是用户输入的验证码
     */
    public void checkVerifyCode(AppActivity activity, String key, String code, CheckVerifyCodeCallback callback) {
        CheckVerifyCodeApi api = new CheckVerifyCodeApi();
        api.setCaptchaKey(key);
        api.setCaptchaCode(code);
        PostRequest request = new PostRequest(activity);
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<CheckVerifyCodeApi.Bean>>(activity) {
            @Override
            public void onHttpSuccess(HttpData<CheckVerifyCodeApi.Bean> data) {
                CheckVerifyCodeApi.Bean bean = data.getData();
                // Only a missing bean fails here. A bean whose repData lacks a verification string
                // is still passed to onSuccess, and the callback decides, as SendSmsCodeCallback
                // does.
                if (bean == null) {
                    callback.onFailure(data.getMessage());
                    return;
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    /**
     * 校验图片验证码，通过后给 phone 发 scene 场景的短信验证码
     */
    public void sendSmsCode(AppActivity activity, String key, String code, String phone, int scene, ImageVerifyCodeCallback callback) {
        // key and code are checked first; the SMS request is sent only if the check returns a
        // non-empty verification string.
        checkVerifyCode(activity, key, code, new SendSmsCodeCallback(activity, phone, scene, callback));
    }

    /**
     * 取图片验证码的结果
     */
    public interface ImageVerifyCodeCallback {

        void onSuccess(ImageVerifyCodeApi.Bean bean);

        void onFailure(String message);
    }

    /**
     * 校验图片验证码的结果
     */
    public interface CheckVerifyCodeCallback {

        void onSuccess(CheckVerifyCodeApi.Bean bean);

        void onFailure(String message);
    }
}
