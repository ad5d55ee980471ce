/*
 * Defines an ORMLite-mapped row linking a brand id to a dynamic id, with a creation time and the
 * account read from shared preferences.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DynamicBrandRelationItem implements Serializable {

    @DatabaseField()
    private int brand_id;
    @DatabaseField()
    private String create_time;
    @DatabaseField()
    private String curr_account;
    @DatabaseField()
    private int dynamic_id;
    /**
     * Generated by the database on insert, so rows built with the constructors hold 0 here until
     * they are saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads back.
     */
    public DynamicBrandRelationItem() {

    }

    public int getBrand_id() {
        return this.brand_id;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getCurr_account() {
        return this.curr_account;
    }

    public int getDynamic_id() {
        return this.dynamic_id;
    }

    public int getId() {
        return this.id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


    public void setCurr_account(String curr_account) {
        this.curr_account = curr_account;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * curr_account comes from the USER_ACCOUNT preference, or is an empty string when that
     * preference is not set.
     */
    public DynamicBrandRelationItem(int brandId, int dynamicId, String createTime) {
        setBrand_id(brandId);
        setDynamic_id(dynamicId);
        setCreate_time(createTime);
        setCurr_account(EETOPINApplication.sharedPrefs.getString("USER_ACCOUNT", ""));
    }
}
