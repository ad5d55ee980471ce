// Stand-in for the Baidu Map SDK's MapView: a plain view (nothing is drawn, there are no map
// tiles here) that holds the BaiduMap the code works on.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a map is shown in. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the map's overlays. */
    public void onDestroy() {
        map.clear();
    }
}
