// Stand-in for SmartRefreshLayout v1 (the RefreshLayout interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * A refresh layout under its long names and under the short names the code calls. Several short
 * names do the same thing: the code was written against two naming schemes of the library.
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

    /** setEnableRefresh */
    void l(boolean enabled);

    /** setEnableRefresh, under its other name */
    void i(boolean enabled);

    /** setEnableLoadMore */
    void b(boolean enabled);

    /** setEnableLoadMore, under its other names */
    void j(boolean enabled);

    void k(boolean enabled);

    /** setEnableRefresh, under a third name */
    void f(boolean enabled);

    /** setEnableLoadMore, under a fourth name */
    void e(boolean enabled);

    /** setOnRefreshListener */
    void s(OnRefreshListener listener);

    /** setOnRefreshLoadMoreListener */
    void m(OnRefreshLoadMoreListener listener);

    /** setOnRefreshLoadmoreListener */
    void b(OnRefreshLoadmoreListener listener);

    /** setOnRefreshLoadmoreListener, under its other name */
    void a(OnRefreshLoadmoreListener listener);

    /** finishRefresh */
    void p();

    void s();

    /** finishLoadMore */
    void d();

    void r();

    void t();

    /** finishLoadMore after delay ms, then marks no more data when noMoreData */
    void C(int delay, boolean success, boolean noMoreData);

    /** finishLoadMoreWithNoMoreData */
    void o();

    /** setNoMoreData */
    void Y(boolean noMoreData);

    /** resetNoMoreData */
    void n();

    /** isLoading */
    boolean M();

    /** autoRefresh */
    boolean j();

    /** autoRefresh after delay ms */
    boolean a(int delay);

    /** setRefreshHeader */
    void h(RefreshHeader header);

    RefreshFooter getRefreshFooter();
}
