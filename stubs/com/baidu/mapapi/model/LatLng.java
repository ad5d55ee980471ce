// Stand-in for the Baidu Map SDK's LatLng: a point in degrees.
package com.baidu.mapapi.model;

/** A geographic point (latitude, longitude in degrees). */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
