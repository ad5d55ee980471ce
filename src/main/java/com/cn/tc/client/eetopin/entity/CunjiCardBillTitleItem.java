/*
 * Holds one monthly heading row of a card bill list: a month timestamp in seconds, plus income and
 * outcome text taken from arguments or from a JSON object. getMonthString turns the seconds into a
 * year-and-month label, and getItemType reports the row as type 1 under the BillListItem
 * interface.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.callback.BillListItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 存吉卡账单 按月分类 title
 */

public class CunjiCardBillTitleItem implements BillListItem {
    private long month; // 月份 单位秒
    private String income; // 本月总收入
    private String outcome; // 本月总支出


    public CunjiCardBillTitleItem(long month, String income, String outcome) {
        this.month = month;
        this.income = income;
        this.outcome = outcome;

    }

    public String getIncome() {
        return income;
    }

    public long getMonth() {
        return month;
    }

    public String getMonthString() {
        // A new formatter is built on each call with the default locale and time zone. Multiplying
        // by 1000 in long arithmetic converts the stored seconds to the milliseconds Date expects.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(new Date(getMonth() * 1000));
    }

    public String getOutcome() {
        return outcome;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    /**
     * Missing keys give month 0 and empty income and outcome strings, through optLong and
     * optString.
     */
    public CunjiCardBillTitleItem(JSONObject object) {
        setMonth(object.optLong("month"));
        setIncome(object.optString("income"));
        setOutcome(object.optString("outcome"));
    }

    @Override
    public int getItemType() {
        // Every title row returns the same constant 1.
        return 1;
    }
}
