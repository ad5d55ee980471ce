/*
 * Turns the server's authentication status into the final result for
 * RealPersonAuthHelper.listener. Status "1" passes the IdCardInfo on, and "9" reports an ID number
 * that was already authenticated. Any other status, and a failed request, report a failure
 * message. A reply without data calls nothing and leaves the listener set.
 */
package com.cn.tc.client.eetopin.utils;

import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.http.listener.HttpCallbackProxy;

import com.hjq.http.listener.OnHttpListener;
import app.model.IdCardInfo;

class RealPersonStatusCallback extends HttpCallbackProxy<HttpData<IdCardInfo>> {
    @Override
    public void onHttpSuccess(HttpData<IdCardInfo> resultHttpData) {
        if (resultHttpData.getData() != null) {
            IdCardInfo bean = resultHttpData.getData();

            String authStatus = bean.getAuthStatus();

            // A switch on a String uses equals, so only the exact texts "1" and "9" match. A null
            // status throws NullPointerException.
            switch (authStatus) {
                case "1":
                    if (RealPersonAuthHelper.listener != null) {
                        RealPersonAuthHelper.listener.onAuthPassed(bean);
                    }
                    break;
                case "9":
                    if (RealPersonAuthHelper.listener != null) {
                        RealPersonAuthHelper.listener.onAuthFailed("认证失败，该身份证号已认证过");
                    }
                    break;
                default:
                    if (RealPersonAuthHelper.listener != null) {
                        RealPersonAuthHelper.listener.onAuthFailed("验证失败，请确保是账户本人\n操作且身份证照片清晰");
                    }
                    break;
            }
        }
    }

    /**
     * HTTP failures are reported to the listener as a failed auth.
     */
    @Override
    public void onHttpFail(Throwable throwable) {
        if (RealPersonAuthHelper.listener != null) {
            RealPersonAuthHelper.listener.onAuthFailed("认证失败，请检查网络后重试");
        }
    }

    public RealPersonStatusCallback(OnHttpListener callback) {
        super(callback);
    }
}
