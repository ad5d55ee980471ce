// Stand-in for SmartRefreshLayout v1 (the DensityUtil helper); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * dp to px with the system display density, static (dp2px) or on an instance (dip2px).
 */
public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public int dip2px(float dp) {
        return dp2px(dp);
    }
}
