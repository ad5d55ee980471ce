// Stand-in for SmartRefreshLayout v1 (the OnRefreshListener interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the user pulls the layout down to refresh.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout layout);
}
