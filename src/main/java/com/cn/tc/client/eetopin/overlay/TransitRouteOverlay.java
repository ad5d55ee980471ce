package com.cn.tc.client.eetopin.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/** Shows a transit route on the map. */
public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /** The route line holds no nodes or steps to draw (the map SDK stand-in has none). */
    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        return new ArrayList<>();
    }
}
