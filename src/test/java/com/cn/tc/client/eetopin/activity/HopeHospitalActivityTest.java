/*
 * Starts the 开卡医院 screen with province, city and area ids in the intent and a stubbed empty
 * hospital list answer. It waits for the CjCard/getHopeHospitalList request and checks that each
 * id went out under its own parameter name. The stub is stopped after the test.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cn.tc.client.eetopin.LegacyServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** 开卡医院: the hospitals of the caller's region, local and other. */
@RunWith(RobolectricTestRunner.class)
public class HopeHospitalActivityTest {
    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The caller's province, city and area go with the list request. */
    @Test
    public void requestCarriesTheCallersRegion() throws Exception {
        // Both the local and the other arrays are empty; the answer only has to be accepted,
        // because the assertions are on the request.
        server = new LegacyServer().ok("CjCard/getHopeHospitalList", "{\"local\":[],\"other\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HopeHospitalActivity.class)
                .putExtra("provinceId", "11").putExtra("cityId", "1101").putExtra("areaId", "110105");
        Robolectric.buildActivity(HopeHospitalActivity.class, intent).setup();
        server.awaitPath("CjCard/getHopeHospitalList");

        Map<String, String> sent = server.params.get("CjCard/getHopeHospitalList");
        assertEquals("11", sent.get("province_id"));
        assertEquals("1101", sent.get("city_id"));
        assertEquals("110105", sent.get("area_id"));
    }
}
