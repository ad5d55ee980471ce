/*
 * Requests the area list from app-api/area/list and adds no parameters of its own.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 地区列表接口
*/
public final class AreaListApi extends BaseEncryptApi {

    public AreaListApi() {
    }

    @Override
    public final String getApi() {
        return "app-api/area/list";
    }

}
