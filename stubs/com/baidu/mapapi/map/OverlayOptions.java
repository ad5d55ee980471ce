// Stand-in for the Baidu Map SDK's OverlayOptions: what an overlay is made from.
package com.baidu.mapapi.map;

/** Describes an overlay; BaiduMap.addOverlay makes the overlay from it. */
public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
