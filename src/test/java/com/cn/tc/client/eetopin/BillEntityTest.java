/*
 * Feeds hand-written server JSON into the bill and equipment-economics bean constructors and
 * checks that their getters return the values as strings, unchanged.
 */
package com.cn.tc.client.eetopin;

import static org.junit.Assert.assertEquals;

import com.cn.tc.client.eetopin.entity.ApplyEquipEconomicsItem;
import com.cn.tc.client.eetopin.entity.EggplantCardBillItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Beans built from the server's answers, as the bill list and the equipment form read them. */
@RunWith(RobolectricTestRunner.class)
public class BillEntityTest {

    @Test
    public void billRowFromTheBillListAnswer() throws Exception {
        // The answer wraps its rows in a "bizobj" array under a "status" object, and only the row
        // object is handed to the bean.
        JSONObject answer = new JSONObject("{\"status\":{\"status_code\":0},\"bizobj\":[{\"ent_name\":\"口腔医院\","
                + "\"time\":\"1700000000\",\"tc_orderid\":\"T1\",\"qz_orderid\":\"Q9\",\"amount\":\"-30.00\","
                + "\"flow_type\":\"2\",\"refund_status\":\"1\"}]}");
        EggplantCardBillItem bill = new EggplantCardBillItem(answer.getJSONArray("bizobj").getJSONObject(0));

        assertEquals("口腔医院", bill.getEnt_name());
        assertEquals("Q9", bill.getQz_orderid());
        // The amount stays a string with its sign and two decimals and is not parsed into a
        // number.
        assertEquals("-30.00", bill.getAmount());
        assertEquals("1", bill.getRefund_status());
    }

    @Test
    public void economicsRowKeepsTheKeysTheFormSendsBack() throws Exception {
        // Every value is a JSON string, so a getter returns, for example, "7" rather than a
        // number.
        ApplyEquipEconomicsItem item = new ApplyEquipEconomicsItem(new JSONObject("{\"applyEquipLargeId\":\"7\","
                + "\"developItem\":\"种植\",\"incomeStandard\":\"100\",\"prePatientNum\":\"20\",\"costCharge\":\"50\",\"profit\":\"1000\"}"));

        assertEquals("7", item.getApplyEquipLargeId());
        assertEquals("种植", item.getDevelopItem());
        assertEquals("20", item.getPrePatientNum());
        assertEquals("1000", item.getProfit());
    }
}
