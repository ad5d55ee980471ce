package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Holds one cash coupon record in plain string and long fields. It can be filled through the
 * setters after the no-argument constructor, or all at once from a JSON object by the second
 * constructor. Being Serializable, a built instance can be passed whole wherever Java
 * serialization is used.
 */
public class CashCouponItem implements Serializable {

    private String amount;
    private String ent_name;
    private String expert_name;
    private long expire_time;
    /**编号**/
    private String id;
    private String source;
    /** 优惠券状态 **/
    private String status;
    private String title;
    private String verfiy_code;

    /**
     * Leaves every string field null and expire_time 0 until the setters are called.
     */
    public CashCouponItem() {
        super();
    }

    public String getAmount() {
        return amount;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVerfiy_code() {
        return verfiy_code;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerfiy_code(String verfiy_code) {
        this.verfiy_code = verfiy_code;
    }

    /**
     * Reads each field by its JSON key with the opt methods, so a missing key gives an empty
     * string, or 0 for expire_time, instead of an exception. The object itself is not checked for
     * null, so passing null throws a NullPointerException at the first read.
     */
    public CashCouponItem(JSONObject o) {
        title = o.optString("title");
        ent_name = o.optString("ent_name");
        amount = o.optString("amount");
        // Kept as a raw long; a missing or non-numeric value becomes 0.
        expire_time = o.optLong("expire_time");
        verfiy_code = o.optString("verfiy_code");
        status = o.optString("status");
        id = o.optString("id");
        source = o.optString("source");
        expert_name = o.optString("expert_name");
    }
}
