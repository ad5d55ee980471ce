// Stand-in for SmartRefreshLayout v1 (the renamed view class a.RefreshLayout that the code casts to and a layout file names); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.a;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A SmartRefreshLayout under the name the code casts to.
 */
public class RefreshLayout extends SmartRefreshLayout {
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
