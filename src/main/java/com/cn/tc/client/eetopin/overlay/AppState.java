package com.cn.tc.client.eetopin.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** Shows a driving route on the map. */
public class AppState extends RouteOverlay<DrivingRouteLine> {

    public AppState(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /** The route line holds no nodes or steps to draw (the map SDK stand-in has none). */
    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        return new ArrayList<>();
    }
}
