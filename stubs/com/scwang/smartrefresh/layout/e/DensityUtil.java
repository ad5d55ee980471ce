// Stand-in for SmartRefreshLayout v1 (the DensityUtil helper); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.e;

import android.content.res.Resources;

/**
 * dp to px with the system display density.
 */
public class DensityUtil {
    /** dp2px */
    public static int b(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
