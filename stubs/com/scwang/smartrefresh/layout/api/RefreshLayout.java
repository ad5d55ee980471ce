// Stand-in for SmartRefreshLayout v1 (the RefreshLayout interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * A refresh layout as the code calls it.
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

    /** Ends the load after delay ms, then marks no more data when noMoreData. */
    void finishLoadMore(int delay, boolean success, boolean noMoreData);

    void finishLoadMoreWithNoMoreData();

    void setNoMoreData(boolean noMoreData);

    void resetNoMoreData();

    boolean isLoading();

    void setRefreshHeader(RefreshHeader header);

    RefreshFooter getRefreshFooter();
}
