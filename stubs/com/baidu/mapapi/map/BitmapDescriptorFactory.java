// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory.
package com.baidu.mapapi.map;

/** Makes marker images. */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
