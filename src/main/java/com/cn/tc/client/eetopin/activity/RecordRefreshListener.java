package com.cn.tc.client.eetopin.activity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.d;

/**
 * Pull gestures of RecommendRecordActivity: a refresh asks for page 1 again, a load more asks for
 * the next page.
 */
class RecordRefreshListener implements d {
    private final RecommendRecordActivity activity;

    RecordRefreshListener(RecommendRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(RefreshLayout layout) {
        activity.pageIndex++;
        activity.requestRecords();
    }

    @Override
    public void b(RefreshLayout layout) {
        activity.pageIndex = 1;
        activity.requestRecords();
    }
}
