// Stand-in for SmartRefreshLayout v1 (the renamed DensityUtil e.b_2); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.e;

/**
 * DensityUtil under its renamed name, with the instance form a(dp).
 */
public class b_2 extends DensityUtil {
    /** dip2px */
    public int a(float dp) {
        return b(dp);
    }
}
