// Stand-in for SmartRefreshLayout v1 (the RefreshLayout interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * A refresh layout; f and d keep the short names the code calls.
 */
public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setEnableLoadmore(boolean enabled);

    /** Starts a load by itself when the content is scrolled to its end. */
    void setEnableAutoLoadmore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    void finishRefresh();

    void finishLoadmore();

    boolean autoRefresh();

    boolean autoRefresh(int delay);

    /** setEnableRefresh, under the short name the code calls (the v2 layout takes f as setEnableLoadMore) */
    void f(boolean enabled);

    /** finishLoadMore, under the short name the code calls (the v2 layout takes d as finishRefresh) */
    void d();

    /** Ends the load after delay ms, then marks no more data when noMoreData. */
    void finishLoadMore(int delay, boolean success, boolean noMoreData);

    void finishLoadMoreWithNoMoreData();

    void setNoMoreData(boolean noMoreData);

    void resetNoMoreData();

    boolean isLoading();

    void setRefreshHeader(RefreshHeader header);

    RefreshFooter getRefreshFooter();
}
