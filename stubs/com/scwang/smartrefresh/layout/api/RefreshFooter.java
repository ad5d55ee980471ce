// Stand-in for SmartRefreshLayout v1 (the RefreshFooter interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A footer view shown below the content while loading more.
 */
public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Called when the load ends; returns how long (ms) the footer stays before closing. */
    int onFinish(RefreshLayout layout, boolean success);

    /** Shows that nothing more can be loaded. */
    void setNoMoreData(boolean noMoreData);
}
