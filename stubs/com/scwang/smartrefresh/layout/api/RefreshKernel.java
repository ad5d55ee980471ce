// Stand-in for SmartRefreshLayout v1 (the RefreshKernel interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

/**
 * The layout's side handed to a header in onInitialized.
 */
public interface RefreshKernel {
    /** Paints the header's area with the given colour. */
    void requestDrawBackgoundForHeader(int color);
}
