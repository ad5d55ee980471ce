// Stand-in for the Baidu Location SDK's BDLocationListener.
package com.baidu.location;

/** Receives each location result of a LocationClient. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
