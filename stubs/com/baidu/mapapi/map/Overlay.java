// Stand-in for the Baidu Map SDK's Overlay: something drawn on the map.
package com.baidu.mapapi.map;

/** An overlay kept by a BaiduMap. */
public class Overlay {
    int zIndex;

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
