/*
 * Holds one stored-value card bill entry, filled from a JSON object or through setters, and
 * presents it as a list item of type 0.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.callback.MultiTypeItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CunjiCardBillItem implements MultiTypeItem {
    String amount;
    String billType;
    String desc;
    long time;
    String type;

    public CunjiCardBillItem(){}

    public String getAmount() {
        return this.amount;
    }

    public String getBillType() {
        return this.billType;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Treats time as seconds since the epoch, so 1700000000 becomes 1700000000000 ms, and formats
     * the year and month in the device's default time zone.
     */
    public String getMonthString() {
        return new SimpleDateFormat("yyyy年MM月").format(new Date(1000L * getTime()));
    }

    public int getItemType() {
        return 0;
    }

    public long getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Absent keys become empty strings, and an absent time becomes 0, which getMonthString formats
     * as the epoch month.
     */
    public CunjiCardBillItem(JSONObject object) {
        setDesc(object.optString("desc"));
        setAmount(object.optString("amount"));
        setTime(object.optLong("time"));
        setType(object.optString("type"));
        setBillType(object.optString("billType"));
    }
}
