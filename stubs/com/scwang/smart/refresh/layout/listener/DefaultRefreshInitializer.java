// Stand-in for SmartRefreshLayout v2 (the default initializer type of the static field sRefreshInitializer); written from the app's calls, not from the library.
package com.scwang.smart.refresh.layout.listener;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Sets up every refresh layout when it is made.
 */
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
