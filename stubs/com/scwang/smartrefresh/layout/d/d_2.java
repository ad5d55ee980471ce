// Stand-in for SmartRefreshLayout v1 (the renamed OnRefreshLoadMoreListener d.d_2); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told of a refresh (c) and of a load more (f).
 */
public interface d_2 extends c_2 {
    @Override
    default void c(RefreshLayout layout) {
    }

    default void f(RefreshLayout layout) {
    }
}
