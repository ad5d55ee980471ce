// Stand-in for SmartRefreshLayout v1 (the renamed OnRefreshListener d.c_2); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the user pulls the layout down to refresh.
 */
public interface c_2 {
    /** onRefresh */
    void c(RefreshLayout layout);
}
