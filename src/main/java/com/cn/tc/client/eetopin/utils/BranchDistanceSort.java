/*
 * Orders BranchItem objects by their distance from the user's location, nearest first. The user's
 * latitude and longitude are read from the application once, when the comparator is built. Each
 * compare measures both branches against that point with the map library's DistanceUtil.
 */
package com.cn.tc.client.eetopin.utils;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.BranchItem;

import java.util.Comparator;

/**
 * 分店距离长短排序
 */

public class BranchDistanceSort implements Comparator<BranchItem> {

    /**
     * Longitude and latitude snapshot taken in the constructor; later location changes are not
     * seen by this comparator.
     */
    private double log= 0;
    private double lat=0;

    public BranchDistanceSort() {
        //获取当前的纬度与经线
        this.lat = EETOPINApplication.getInstance().getLatitude();
        this.log = EETOPINApplication.getInstance().getLongitude();

    }

    /**
     * Example: branches 100 and 300 from the user give a negative result, so the nearer one sorts
     * first.
     */
    @Override
    public int compare(BranchItem branchItemOne, BranchItem branchItemTwo) {

        // A branch with no latitude is rewritten in place to 0,0, so sorting changes the items. It
        // is then measured from coordinate 0,0.
        if (TextUtils.isEmpty(branchItemOne.getLatitude())) {
            branchItemOne.setLatitude("0");
            branchItemOne.setLongitude("0");
        }
        if (TextUtils.isEmpty(branchItemTwo.getLatitude())) {
            branchItemTwo.setLatitude("0");
            branchItemTwo.setLongitude("0");
        }
        // Longitude must be numeric whenever latitude is non-empty, because parseDouble throws
        // NumberFormatException on other text.
        double lat1 = Double.parseDouble(branchItemOne.getLatitude());
        double log1 =Double.parseDouble(branchItemOne.getLongitude());
        double lat2 = Double.parseDouble(branchItemTwo.getLatitude());
        double log2 = Double.parseDouble(branchItemTwo.getLongitude());
        int distance=Double.compare( DistanceUtil.getDistance(new LatLng(lat1,
                log1), new LatLng(lat, log)),
                DistanceUtil.getDistance(new LatLng(lat2,
                log2), new LatLng(lat, log)));

        return distance;
    }



}
