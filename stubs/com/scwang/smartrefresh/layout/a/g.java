// Stand-in for SmartRefreshLayout v1 (the renamed RefreshKernel interface a.g); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.a;

/**
 * The layout's side handed to a header in onInitialized.
 */
public interface g {
    /** Paints the header's area with the given colour. */
    void a(int color);
}
