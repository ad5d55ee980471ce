// Stand-in for SmartRefreshLayout v1 (a refresh listener typed to the class a.RefreshLayout); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.RefreshLayout;
import com.scwang.smartrefresh.layout.a.h;

/**
 * Told when a RefreshLayout (the class in package a) is pulled down to refresh.
 */
public interface OnRefreshListener extends c_2 {
    void c(RefreshLayout layout);

    @Override
    default void c(h layout) {
        c((RefreshLayout) layout);
    }
}
