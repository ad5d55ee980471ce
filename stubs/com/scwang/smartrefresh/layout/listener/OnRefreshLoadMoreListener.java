// Stand-in for SmartRefreshLayout v1 (the OnRefreshLoadMoreListener interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;

/**
 * Told of a refresh and of a load more; the code writes either onRefresh/onLoadMore or their
 * renamed forms c/f.
 */
public interface OnRefreshLoadMoreListener extends d_2 {
    default void onRefresh(RefreshLayout layout) {
    }

    default void onLoadMore(RefreshLayout layout) {
    }

    @Override
    default void c(RefreshLayout layout) {
        onRefresh(layout);
    }

    @Override
    default void f(RefreshLayout layout) {
        onLoadMore(layout);
    }
}
