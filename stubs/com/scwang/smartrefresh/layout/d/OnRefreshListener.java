// Stand-in for SmartRefreshLayout v1 (the OnRefreshListener interface, under the package d the code imports); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when a RefreshLayout is pulled down to refresh.
 */
public interface OnRefreshListener extends c_2 {
    void c(RefreshLayout layout);
}
