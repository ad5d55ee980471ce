package com.cn.tc.client.eetopin.db;

import android.content.Context;

import com.cn.tc.client.eetopin.dao.SQLCityItemDao;
import com.cn.tc.client.eetopin.entity.CityItem;

import java.util.ArrayList;

/**
 * Provinces, cities and districts of the city picker, read from the city table through
 * {@link SQLCityItemDao}.
 */
public class CityDataManager {

	private static CityDataManager instance = null;
	private final SQLCityItemDao cityDao;

	private CityDataManager(Context context) {
		cityDao = SQLCityItemDao.getInstance(context);
	}

	public static synchronized CityDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new CityDataManager(context);
		}
		return instance;
	}

	public ArrayList<CityItem> getProvinces() {
		return cityDao.getProvinceList();
	}

	/** The cities of the province with this zone code. */
	public ArrayList<CityItem> getCities(String provinceCode) {
		return cityDao.getCityList(provinceCode);
	}

	/** The districts of the city with this zone code. */
	public ArrayList<CityItem> getDistricts(String cityCode) {
		return cityDao.getDistrictList(cityCode);
	}
}
