package com.cn.tc.client.eetopin.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 统一接口响应：{code, msg, data}，code 为 0 表示成功
 */
public class HttpData<T> {

    /** 响应码 */
    @SerializedName("code")
    private int code;
    /** 提示语 */
    @SerializedName("msg")
    private String msg;
    /** 数据 */
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** 是否请求成功 */
    public boolean isRequestSucceed() {
        return code == 0;
    }

    public boolean isSuccess() {
        return isRequestSucceed();
    }

    /**
     * 是否需要显示账号迁移提示。No response code that asks for it is known, so no response does.
     */
    public boolean needsMigrateTip() {
        return false;
    }
}
