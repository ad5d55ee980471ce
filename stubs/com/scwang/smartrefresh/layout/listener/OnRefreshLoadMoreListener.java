// Stand-in for SmartRefreshLayout v1 (the OnRefreshLoadMoreListener interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told of a refresh and of a load more; the code writes either or both.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    @Override
    default void onRefresh(RefreshLayout layout) {
    }

    default void onLoadMore(RefreshLayout layout) {
    }
}
