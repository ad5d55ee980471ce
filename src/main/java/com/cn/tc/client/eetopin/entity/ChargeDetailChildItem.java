package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 收费的子Item: one charged entry of a bill, with its price and the amount charged for it (the
 * fragment's allPrice and allCharge are their totals).
 */
public class ChargeDetailChildItem implements Serializable {

    private String name;
    private String price;
    private String charge;

    public ChargeDetailChildItem(JSONObject o) {
        name = o.optString("name");
        price = o.optString("price");
        charge = o.optString("charge");
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCharge() {
        return charge;
    }
}
