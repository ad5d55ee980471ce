/*
 * Serves provinces, cities and districts from the local city store by passing each request
 * straight to one SQLCityItemDao. A city list needs a province's code, and a district list needs a
 * city's code.
 */
package com.cn.tc.client.eetopin.data;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.SQLCityItemDao;
import com.cn.tc.client.eetopin.entity.CityItem;

import java.util.List;

/**
 * 省、市、区数据（本地城市库）。
 */
public final class AppServices {

    private static AppServices instance;

    private final SQLCityItemDao cityDao;

    private AppServices(Context context) {
        // Takes the application context so that this long-lived singleton holds no Activity.
        cityDao = SQLCityItemDao.getInstance(context.getApplicationContext());
    }

    /**
     * Lazily builds the one shared instance; the first caller's context is used, and later
     * contexts are ignored.
     */
    public static synchronized AppServices getInstance(Context context) {
        if (instance == null) {
            instance = new AppServices(context);
        }
        return instance;
    }

    public List<CityItem> getProvinces() {
        return cityDao.getProvinceList();
    }

    public List<CityItem> getCities(String provinceCode) {
        return cityDao.getCityList(provinceCode);
    }

    public List<CityItem> getDistricts(String cityCode) {
        return cityDao.getDistrictList(cityCode);
    }
}
