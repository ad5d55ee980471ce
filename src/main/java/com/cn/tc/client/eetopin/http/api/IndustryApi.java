/*
 * Requests the industry list from app-api/card/industry, with no parameters of its own.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 行业列表请求接口
*/
public final class IndustryApi extends BaseEncryptApi {


    @Override
    public final String getApi() {
        return "app-api/card/industry";
    }


}
