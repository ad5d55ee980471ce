package com.cn.tc.client.eetopin.activity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Pull gestures of RecommendRecordActivity: a refresh asks for page 1 again, a load more asks for
 * the next page.
 */
class RecordRefreshListener implements OnRefreshLoadmoreListener {
    private final RecommendRecordActivity activity;

    RecordRefreshListener(RecommendRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        activity.pageIndex++;
        activity.requestRecords();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        activity.pageIndex = 1;
        activity.requestRecords();
    }
}
