// Stand-in for SmartRefreshLayout v2 (the default header creator type of the static field sHeaderCreator); written from the app's calls, not from the library.
package com.scwang.smart.refresh.layout.listener;

import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Makes the header of every refresh layout.
 */
public interface DefaultRefreshHeaderCreator {
    View createRefreshHeader(Context context, RefreshLayout layout);
}
