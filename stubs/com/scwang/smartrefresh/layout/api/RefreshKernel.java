// Stand-in for SmartRefreshLayout v1 (the RefreshKernel interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.g;

/**
 * The layout's side handed to a header in onInitialized (the same as its renamed form a.g).
 */
public interface RefreshKernel extends g {
}
