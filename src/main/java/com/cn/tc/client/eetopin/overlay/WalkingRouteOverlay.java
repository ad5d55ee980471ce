package com.cn.tc.client.eetopin.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** Shows a walking route on the map. */
public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /** The route line holds no nodes or steps to draw (the map SDK stand-in has none). */
    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        return new ArrayList<>();
    }
}
