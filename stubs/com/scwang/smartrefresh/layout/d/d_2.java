// Stand-in for SmartRefreshLayout v1 (the renamed OnRefreshLoadMoreListener d.d_2); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told of a refresh (c) and of a load more (f). The code writes either the h or the
 * RefreshLayout form; the layout calls the h form, which hands over to the other.
 */
public interface d_2 extends c_2 {
    @Override
    default void c(h layout) {
        c((RefreshLayout) layout);
    }

    default void f(h layout) {
        f((RefreshLayout) layout);
    }

    default void c(RefreshLayout layout) {
    }

    default void f(RefreshLayout layout) {
    }
}
