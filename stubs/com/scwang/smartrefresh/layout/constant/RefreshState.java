// Stand-in for SmartRefreshLayout v1 (the RefreshState enum); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.constant;

/**
 * States a refresh layout passes through while pulled, refreshing or loading.
 */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
