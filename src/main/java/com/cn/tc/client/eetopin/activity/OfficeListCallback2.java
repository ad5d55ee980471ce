package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.callback.ResponseCallback;

/**
 * Answer of RecommendOfficeActivity's offices-by-symptom request: the branches and their offices
 * are shown. A failed request leaves both lists as they were.
 */
class OfficeListCallback2 implements ResponseCallback {
    private final RecommendOfficeActivity activity;

    OfficeListCallback2(RecommendOfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(String response) {
        activity.handleBranchResponse(response);
    }

    @Override
    public void onResponseFail(String error) {
    }
}
