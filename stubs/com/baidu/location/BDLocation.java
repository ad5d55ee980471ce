// Stand-in for the Baidu Location SDK's BDLocation: one location result as LocationClient hands it
// to its listeners (see LocationClient for where the values come from).
package com.baidu.location;

/** One location result: coordinates, the result code and the address parts. */
public class BDLocation {
    /** A fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: nothing to locate with. */
    public static final int TypeCriteriaException = 62;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    float radius;
    String city;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The result code: 61 or 161 for a fix, anything else for none. */
    public int getLocType() {
        return locType;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", city=" + city + ", addrStr=" + addrStr + "}";
    }
}
