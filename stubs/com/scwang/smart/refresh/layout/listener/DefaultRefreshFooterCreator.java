// Stand-in for SmartRefreshLayout v2 (the default footer creator type of the static field sFooterCreator); written from the app's calls, not from the library.
package com.scwang.smart.refresh.layout.listener;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Makes the footer of every refresh layout.
 */
public interface DefaultRefreshFooterCreator {
    View createRefreshFooter(Context context, RefreshLayout layout);
}
