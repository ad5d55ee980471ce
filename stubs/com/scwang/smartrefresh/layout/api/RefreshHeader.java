// Stand-in for SmartRefreshLayout v1 (the RefreshHeader interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header view shown above the content; the layout tells it how far it is pulled and when the
 * refresh starts and ends.
 */
public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the header is laid out, with its height. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /** Called when a refresh starts. */
    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);

    /** Called when the refresh ends; returns how long (ms) the header stays before closing. */
    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** Called when the pull is released past the header and the refresh starts. */
    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
