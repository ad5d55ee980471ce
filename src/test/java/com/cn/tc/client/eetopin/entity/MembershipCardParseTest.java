/*
 * Parses one card answer through MembershipCardItem(json, 7) and checks how the viewList groups
 * are split. Type 0 entries go to getContentDatalist and type 1 entries go to getServiceDatalist.
 * Each entry's image is chosen from its iconName, and an unknown name falls back to a colour
 * resource. The 7 passed in reaches the entries as their hospital id, while the card-level fields
 * come from the top of the JSON.
 */
package com.cn.tc.client.eetopin.entity;

import static org.junit.Assert.assertEquals;

import com.cn.tc.client.eetopin.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A membership card from the card list answer: its icon groups go to the "会员优选" (type 0) and
 * "附加服务" (type 1) panels with their icons, and the card keeps its enterprise, CRM id and state.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipCardParseTest {

    @Test
    public void cardSplitsItsIconGroupsIntoPanels() throws Exception {
        JSONObject json = new JSONObject("{\"name\":\"金卡\",\"ent_id\":\"e9\",\"cardid\":\"c1\","
                + "\"integral\":\"120\",\"state\":\"3\",\"bookingType\":\"1\","
                + "\"where\":{\"cardNo\":\"6200\",\"subHospitalId\":\"s1\",\"vipStatus\":\"1\"},"
                + "\"viewList\":[{\"type\":0,\"list\":[{\"name\":\"交易记录\",\"url\":\"http://h/bill?a=1\",\"iconName\":\"bill\"}]},"
                + "{\"type\":1,\"list\":[{\"name\":\"充值\",\"url\":\"recharge\",\"iconName\":\"recharge\"},"
                + "{\"name\":\"未知\",\"url\":\"\",\"iconName\":\"nothing\"}]}]}");

        MembershipCardItem card = new MembershipCardItem(json, 7);

        assertEquals(1, card.getContentDatalist().size());
        HospitalHomepageItem bill = card.getContentDatalist().get(0);
        assertEquals("交易记录", bill.getTitle());
        assertEquals("http://h/bill?a=1", bill.getUrl());
        // The hospital id comes from the constructor's second argument, not from anything in the
        // JSON.
        assertEquals(7, bill.getHospitalId());
        assertEquals(2, card.getServiceDatalist().size());
        assertEquals(R.drawable.icon_cj_chongzhi, card.getServiceDatalist().get(0).getImage());
        // The unmatched icon name yields R.color.white as its image instead of failing the parse.
        assertEquals(R.color.white, card.getServiceDatalist().get(1).getImage());
        assertEquals(3, card.getConfigList().size());
        assertEquals("e9", card.getEntId());
        // getCrmNo returns the JSON's cardid value.
        assertEquals("c1", card.getCrmNo());
        assertEquals("3", card.getState());
    }
}
