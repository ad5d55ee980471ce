package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.callback.ResponseCallback;

/**
 * Answer of RecommendRecordActivity's record request: the page goes into the list, then the
 * refresh or load-more spinner stops and the empty view and adapter are updated. A failed request
 * stops the spinner and leaves the list as it was.
 */
class RecordListCallback implements ResponseCallback {
    private final RecommendRecordActivity activity;

    RecordListCallback(RecommendRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseSuccess(String response) {
        activity.handleRecordsResponse(response);
        finishLoading();
        activity.updateEmptyView();
    }

    @Override
    public void onResponseFail(String error) {
        finishLoading();
    }

    private void finishLoading() {
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadmore();
    }
}
