// Stand-in for SmartRefreshLayout v1 (the renamed OnRefreshLoadmoreListener c.d); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told of a load more (a) and of a refresh (b).
 */
public interface d {
    void a(RefreshLayout layout);

    void b(RefreshLayout layout);
}
