// Stand-in for SmartRefreshLayout v1 (the renamed RefreshHeader interface a.e); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A header written against the renamed types g and h; the layout reaches it as a RefreshHeader.
 */
public interface e extends RefreshHeader {
    void onInitialized(g kernel, int height, int extendHeight);

    void onStartAnimator(h layout, int headerHeight, int extendHeight);

    int onFinish(h layout, boolean success);

    void onStateChanged(h layout, RefreshState oldState, RefreshState newState);

    void onRefreshReleased(h layout, int headerHeight, int extendHeight);

    @Override
    default void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        onInitialized((g) kernel, height, extendHeight);
    }

    @Override
    default void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        onStartAnimator((h) layout, headerHeight, extendHeight);
    }

    @Override
    default int onFinish(RefreshLayout layout, boolean success) {
        return onFinish((h) layout, success);
    }

    @Override
    default void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        onStateChanged((h) layout, oldState, newState);
    }

    @Override
    default void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
        onRefreshReleased((h) layout, headerHeight, extendHeight);
    }
}
