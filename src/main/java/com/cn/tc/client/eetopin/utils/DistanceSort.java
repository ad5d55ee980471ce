/*
 * Orders MerchantItem objects by their distance from the user's location, nearest first. The
 * user's position is read from the application once, when the comparator is built. Each compare
 * measures both merchants against that fixed point with DistanceUtil.
 */
package com.cn.tc.client.eetopin.utils;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.MerchantItem;

import java.util.Comparator;

/**
 * 商户距离长短排序
 */

public class DistanceSort implements Comparator<MerchantItem> {

    /**
     * Longitude and latitude captured in the constructor; a comparator built earlier keeps the old
     * position.
     */
    private double log= 0;
    private double lat=0;

    public DistanceSort() {
        //获取当前的纬度与经线
        this.lat = EETOPINApplication.getInstance().getLatitude();
        this.log = EETOPINApplication.getInstance().getLongitude();

    }

    /**
     * Example: merchants 50 and 20 from the user give a positive result, so the second merchant
     * sorts first.
     */
    @Override
    public int compare(MerchantItem merchantItem, MerchantItem merchantItem1) {

        // A missing latitude is overwritten with 0,0 on the item itself, so sorting changes the
        // items.
        if (TextUtils.isEmpty(merchantItem.getLatitude())) {
            merchantItem.setLatitude("0");
            merchantItem.setLongitude("0");
        }
        if (TextUtils.isEmpty(merchantItem1.getLatitude())) {
            merchantItem1.setLatitude("0");
            merchantItem1.setLongitude("0");
        }
        // Non-numeric coordinates make parseDouble throw NumberFormatException, which aborts the
        // sort.
        double lat1 = Double.parseDouble(merchantItem.getLatitude());
        double log1 =Double.parseDouble(merchantItem.getLongitude());
        double lat2 = Double.parseDouble(merchantItem1.getLatitude());
        double log2 = Double.parseDouble(merchantItem1.getLongitude());
        int distance=Double.compare( DistanceUtil.getDistance(new LatLng(lat1,
                log1), new LatLng(lat, log)),
                DistanceUtil.getDistance(new LatLng(lat2,
                log2), new LatLng(lat, log)));

        return distance;
    }



}
