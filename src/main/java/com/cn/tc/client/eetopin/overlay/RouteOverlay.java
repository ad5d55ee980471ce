package com.cn.tc.client.eetopin.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one route line of a route search on the map as the overlays its subclass describes, centres
 * the map on it and takes the clicks on its own markers.
 */
public abstract class RouteOverlay<T> implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap baiduMap;
    protected T routeLine;
    private final List<Overlay> overlays = new ArrayList<>();

    protected RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(T routeLine) {
        this.routeLine = routeLine;
    }

    /** The overlays that show the route line. */
    protected abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        overlays.clear();
        if (routeLine == null) {
            return;
        }
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    /** Centres the map on the route's first marker. */
    public void zoomToSpan() {
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(((Marker) overlay).getPosition()));
                return;
            }
        }
    }

    /** A click on one of this route's markers is taken here. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
