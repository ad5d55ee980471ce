/*
 * Holds one withdrawal record built from a JSON object: the constructor copies six keys into
 * fields through the setters, and plain getters and setters then expose them.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * 提现记录
 */
public class WithDrawCashItem {

    String wi_id;
    String ali_name;
    String ali_account;
    /**
     * Kept as the raw string from the JSON, so no numeric parsing or rounding happens here.
     */
    String amount;
    /**
     * The only numeric field; it is read with optLong, so an absent key leaves it at 0.
     */
    long time;
    String status;

    /**
     * The item must be non-null. Each opt call returns a default instead of throwing when a key is
     * absent: an empty string for the text fields and 0 for time.
     */
    public WithDrawCashItem(JSONObject item) {
        setWi_id(item.optString("wi_id"));
        setAli_name(item.optString("ali_name"));
        setAli_account(item.optString("ali_account"));
        setAmount(item.optString("amount"));
        setTime(item.optLong("time"));
        setStatus(item.optString("status"));
    }

    public String getWi_id() {
        return wi_id;
    }

    public void setWi_id(String wi_id) {
        this.wi_id = wi_id;
    }

    public String getAli_name() {
        return ali_name;
    }

    public void setAli_name(String ali_name) {
        this.ali_name = ali_name;
    }

    public String getAli_account() {
        return ali_account;
    }

    public void setAli_account(String ali_account) {
        this.ali_account = ali_account;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
