/*
 * Plain holder of a title, an amount string and a long time, set in the constructor and changeable
 * through setters, with no conversion or checks.
 */
package com.cn.tc.client.eetopin.entity;

public class DataItem {
    String amount;

    public DataItem(String title, String amount, long time) {
        this.title = title;
        this.amount = amount;
        this.time = time;
    }

    public String getAmount() {
        return this.amount;
    }

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    long time;
    String title;
}
