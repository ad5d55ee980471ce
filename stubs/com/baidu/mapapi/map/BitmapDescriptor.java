// Stand-in for the Baidu Map SDK's BitmapDescriptor: names the drawable a marker shows.
package com.baidu.mapapi.map;

/** A marker image, kept as the drawable resource it was made from. */
public final class BitmapDescriptor {
    final int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Marks the image released. */
    public void recycle() {
        recycled = true;
    }
}
