package com.cn.tc.client.eetopin.http.api;

import x9.c_2;

/**
* @DESC   : 登出接口
*/
public final class LogoutApi implements c_2 {

    /**
     * Implements c_2 directly; its path lacks the app-api prefix.
     */
    @Override
    public final String c() {
        return "user/logout";
    }

}
