/*
 * Sends app behaviour events, named by the string constants below, to the server's statistics
 * endpoint. Callers get the single instance from getInstance and pass one of these keys to
 * makeStatisticRequest, which returns as soon as the request is issued.
 */
package com.cn.tc.client.eetopin.utils;

import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpHelper;
import com.mellanix.base.utils.Configuration;

/**
 * 统计
 */

public class BehaviorAnalysis {

    /**
     * app启动事件
     */
    public static final String APP_START = "APPStart";
    /**
     * 进入恕炽卡页面
     */
    public static final String ENTER_SAVAID_CARD = "EnterSavaidCard";
    /**
     * 进入专家页面
     */
    public static final String EXPERT_REGISTER_ENTER = "ExpertRegisterEnter";
    /**
     * 选择挂号类型页面
     */
    public static final String EXPERT_REGISTER_SELTYPE = "ExpertRegisterSelRegType";
    /**
     * 到达支付页面
     */
    public static final String EXPERT_REGISTER_ENTERPAY = "ExpertRegisterEnterPay";
    /**
     * 到达完成页面
     */
    public static final String EXPERT_REGISTER_FINISH = "ExpertRegisterFinish";

    /**
     * Lazily created by getInstance; the private constructor leaves getInstance as the only
     * creator.
     */
    public static BehaviorAnalysis mAnalysis;
    private BehaviorAnalysis()
    {

    }

    public static BehaviorAnalysis getInstance()
    {
        if(mAnalysis == null)
        {
            mAnalysis = new BehaviorAnalysis();
        }
        return mAnalysis;
    }

    /**
     * key 为上述定义的的key值
     */
    public void makeStatisticRequest(String key) {
        // Endpoint is the configured HTTP host followed by the statistics path.
        String path = Configuration.HTTP_HOST + "User/AppBehaviorStatistic";
        // Both callbacks are empty, so success and failure are ignored and the caller gets no
        // feedback.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
            }

            @Override
            public void onResponseFail(String msg) {

            }
        };

        // The event key is the request's only parameter.
        HttpHelper.request(null, path, RequestParams.of(key), callback, false);

    }
}
