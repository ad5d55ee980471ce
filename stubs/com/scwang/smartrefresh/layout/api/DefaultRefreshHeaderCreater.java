// Stand-in for SmartRefreshLayout v1 (the DefaultRefreshHeaderCreater interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the header of every refresh layout that has none of its own.
 */
public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
