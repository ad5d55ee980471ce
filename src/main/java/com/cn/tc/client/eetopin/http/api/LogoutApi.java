package com.cn.tc.client.eetopin.http.api;

import com.hjq.http.config.IRequestApi;

/**
* @DESC   : 登出接口
*/
public final class LogoutApi implements IRequestApi {

    /**
     * Implements IRequestApi directly; its path lacks the app-api prefix.
     */
    @Override
    public final String getApi() {
        return "user/logout";
    }

}
