/*
 * Inserts two cities built from server-style JSON into CityInfoDao and checks its lookups by name
 * prefix and by baidu_code, plus the order of the stored list.
 */
package com.cn.tc.client.eetopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cn.tc.client.eetopin.dao.CityInfoDao;
import com.cn.tc.client.eetopin.entity.City;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The city list that the city picker stores from the server's JSON and looks codes up in. */
@RunWith(RobolectricTestRunner.class)
public class CityInfoDaoTest {

    @Test
    public void storesServerCitiesAndLooksUpCodesByPrefix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CityInfoDao dao = CityInfoDao.getInstance(context);
        // Before the insert, the table must report that it holds no city list.
        assertFalse(dao.hasCityList());

        ArrayList<City> cities = new ArrayList<>();
        cities.add(new City(new JSONObject("{\"city_name\":\"北京\",\"city_name_en\":\"beijing\",\"city_code\":\"11\",\"baidu_code\":\"131\"}")));
        cities.add(new City(new JSONObject("{\"city_name\":\"上海\",\"city_name_en\":\"shanghai\",\"city_code\":\"31\",\"baidu_code\":\"289\"}")));
        dao.insertCityInfo(cities);

        assertTrue(dao.hasCityList());
        // "上" is only the first character of a stored name, and it still finds Shanghai's code,
        // 31.
        assertEquals("31", dao.getAreaCode("上"));
        // A name that is not stored gets "2" rather than null or an empty string.
        assertEquals("2", dao.getAreaCode("广州"));
        // Maps baidu_code 131 back to Beijing's city_code, 11.
        assertEquals("11", dao.getCityCodeByBaiduCode("131"));
        // The test expects the first row to be Beijing, and city_name_en to be read through
        // getAreaEname.
        assertEquals("beijing", dao.queryAllCityList().get(0).getAreaEname());
    }
}
