// Stand-in for SmartRefreshLayout v1 (the OnRefreshLoadmoreListener interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told of a refresh and of a load more.
 */
public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout layout);

    void onLoadmore(RefreshLayout layout);
}
