// Stand-in for the Baidu Map SDK's BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

/** Thrown when no navigation can be started: the map app or the route service is not there. */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
