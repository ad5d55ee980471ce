// Stand-in for SmartRefreshLayout v1 (the DefaultRefreshFooterCreater interface); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the footer of every refresh layout that has none of its own.
 */
public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
