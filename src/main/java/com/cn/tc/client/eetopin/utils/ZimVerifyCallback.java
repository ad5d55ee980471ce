/*
 * Receives the face verification SDK's result for one certifyId. Code 1000 posts a
 * RealPersonAuthStatusApi request with the certifyId and bizCode, and RealPersonStatusCallback
 * then delivers the final result to the listener. Codes 1003, 1001, 2002 and 2003, and a null
 * response, only show a toast. Every other code reports a failure straight to
 * RealPersonAuthHelper.listener.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMResponse;
import com.cn.tc.client.eetopin.http.api.RealPersonAuthStatusApi;

import com.hjq.http.listener.OnHttpListener;
import app.request.PostRequest;
import app.resources.StringResources;

public final class ZimVerifyCallback implements ZIMCallback {
    public final String certifyId;
    public final Context context;
    public ZimVerifyCallback(Context context, String certifyId) {
        this.context = context;
        this.certifyId = certifyId;
    }

    @Override
    public final boolean response(ZIMResponse zimResponse) {
        Context context = this.context;
        if (zimResponse == null) {
            // The toast-only branches leave RealPersonAuthHelper.listener set and uncalled, so the
            // caller gets no result from them.
            RealPersonAuthHelper.showToast(context, StringResources.rpk_error);
        } else {
            LogUtil.log("RPK", "code=" + zimResponse.code + ", reason=" + zimResponse.reason);

            switch (zimResponse.code) {
                case 1003:
                    RealPersonAuthHelper.showToast(context, StringResources.rpk_cancel);
                    break;
                case 1000:
                    // If the context is not both LifecycleOwner and OnHttpListener, a success is dropped with
                    // no toast and no listener call.
                    if (context == null || !(context instanceof LifecycleOwner) || !(context instanceof OnHttpListener)) {
                        break;
                    }

                    LifecycleOwner owner = (LifecycleOwner) context;
                    PostRequest request = new PostRequest(owner);
                    RealPersonAuthStatusApi api = new RealPersonAuthStatusApi();
                    // The status query names the same certifyId that the SDK just verified, so the
                    // server reports on this attempt.
                    api.setCertifyId(certifyId);

                    // 设置业务码
                    api.setAuthSource(RealPersonAuthHelper.bizCode);

                    request.setHandler(api);

                    request.addListener(new RealPersonStatusCallback((OnHttpListener) context));
                    break;
                case 1001:
                    RealPersonAuthHelper.showToast(context, StringResources.rpk_internal_error);
                    break;
                case 2002:
                    RealPersonAuthHelper.showToast(context, StringResources.rpk_network_error);
                    break;
                case 2003:
                    RealPersonAuthHelper.showToast(context, StringResources.rpk_time_error);
                    break;
                default:
                    // Unlisted codes are the only SDK outcomes that reach the listener without a
                    // server round trip.
                    if (RealPersonAuthHelper.listener != null) {
                        RealPersonAuthHelper.listener.onAuthFailed("验证失败，请确保是账户本人\n操作且身份证照片清晰");
                    }
            }
        }

        // true is returned for every response, including null and failures.
        return true;
    }
}
