// Stand-in for the Baidu Map SDK's BaiduMapNavigation. Navigation needs the Baidu Map app or
// Baidu's web route service, and neither can be reached here: both calls report that with
// BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

/** Starts turn-by-turn navigation. */
public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        throw new BaiduMapAppNotSupportNaviException("no Baidu Map app or route service is reachable");
    }

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
        throw new BaiduMapAppNotSupportNaviException("no Baidu web route service is reachable");
    }
}
