/*
 * doRpkStart calls back on the calling thread before it returns and ignores type. Code after the
 * call therefore runs after the callback.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

import com.cn.tc.client.eetopin.R;

import org.json.JSONObject;

/**
 * 实人认证（证件 + 刷脸）的入口。type "0" 为开卡前认证，"1" 为补充证件信息。认证由第三方实人认证 SDK
 * 完成，它不在本构建中，所以每次开始都以 onFail 结束，从不报告认证通过。
 */
public class AliRPK {

    /** 认证结果：成功时为证件信息（name、num、address、frontUrl、backUrl、startDate、endDate ...）。 */
    public interface CallBack {
        void onSuccess(JSONObject data);

        void onFail(String msg);
    }

    public static void doRpkStart(Context context, String type, CallBack callBack) {
        callBack.onFail(context.getString(R.string.rpk_internal_error));
    }
}
