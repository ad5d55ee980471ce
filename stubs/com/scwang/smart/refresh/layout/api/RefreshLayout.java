// Stand-in for SmartRefreshLayout v2 (the RefreshLayout interface); written from the app's calls, not from the library.
package com.scwang.smart.refresh.layout.api;

/**
 * A v2 refresh layout as the app's initializer and listeners see it.
 */
public interface RefreshLayout {
    /** Starts a load by itself when the content is scrolled to its end. */
    void setEnableAutoLoadMore(boolean enabled);

    /** Paints header and footer with the colour resource. */
    void setPrimaryColorsId(int colorRes);
}
