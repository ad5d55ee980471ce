/*
 * Wraps a Baidu LocationClient in a lazily created shared instance that hands one location fix to
 * a caller's callback per request. init builds the client, configures it and registers the inner
 * listener, so it must run before start. start stores the callback and restarts the client. The
 * listener forwards the fix on the success codes or null otherwise, then stops the client.
 */
package com.cn.tc.client.eetopin.utils;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mellanix.base.utils.LogUtils;

public class LocationUtils {

    private static LocationUtils mLocationUtils;
    private LocationClient mLocClient;
    private BDLocationListener myListener;
    private LocationCallBack mLocationCallBack;

    /**
     * Created on the first call and reused by every later call.
     */
    public static LocationUtils getInstance(){
        if (mLocationUtils==null){
            mLocationUtils=new LocationUtils();
        }
        return mLocationUtils;
    }

    public static final String[] LOCATIONGPS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public void init(Context context){
        myListener=new MyLocationListener();
        mLocClient=new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setIsNeedAddress(true);
        // Asks for a fix every 1000 ms; because the listener stops the client after its first
        // callback, one start normally yields one delivery.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(myListener);

    }
    /** The client init made; its start() gives one more result to the callback last passed to start. */
    public LocationClient getLocationClient(){
        return mLocClient;
    }

     /**
      * Replaces any earlier callback, so only the latest caller hears the next result; calling
      * this before init throws NullPointerException because mLocClient is still null.
      */
     public void start(LocationCallBack callBack){
         mLocationCallBack=callBack;
         mLocClient.restart();
     }

   public  class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double lat = location.getLatitude();
            double log = location.getLongitude();
            int errorCode=location.getLocType();
            LogUtils.e("shc","errorCode="+errorCode);
            LogUtils.e("shc","lat="+lat);
            LogUtils.e("shc","log="+log);
            LogUtils.d("shc","location="+location);
            LogUtils.e("shc","mAddrStr="+location.getAddrStr());
                // 61 和 161 表示定位成功
                if (errorCode==61 || errorCode==161){
                    if (mLocationCallBack!=null){
                        mLocationCallBack.getLocation(location);
                    }
                }else if (mLocationCallBack!=null) {
                    // Any other loc type still notifies the callback, but with null, so callers
                    // must treat a null location as a failed lookup.
                    mLocationCallBack.getLocation(null);
                }
            mLocClient.stop();
        }
    }

    public interface LocationCallBack {
        void getLocation(BDLocation location);
    }
}
