/*
 * Carries one gift card's number, amount, buy time and the hospitals where it was opened and can
 * be used, all as text, built from a JSON object or from three values, and is Serializable.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftCardItem implements Serializable {

    private String amount;
    private String buy_time;
    private String card_no;
    private String open_hospital;
    private String use_hospital;

    /**
     * Sets only number, amount and use hospital, so buy time and open hospital stay null.
     */
    public GiftCardItem(String card_no, String amount, String use_hostpital) {
        this.card_no = card_no;
        this.amount = amount;
        this.use_hospital = use_hostpital;
    }

    public String getAmount() {
        return amount;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getOpen_hospita() {
        return open_hospital;
    }

    public String getUse_hospital() {
        return use_hospital;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setOpen_hospita(String open_hospita) {
        this.open_hospital = open_hospita;
    }

    public void setUse_hospital(String use_hospital) {
        this.use_hospital = use_hospital;
    }

    /**
     * Fills all five fields through the setters, with open_hospital stored by setOpen_hospita; a
     * missing key gives an empty string, and a null object leaves every field null.
     */
    public GiftCardItem(JSONObject object) {
        if(object == null){
            return;
        }

        setCard_no(object.optString("card_no"));
        setAmount(object.optString("amount"));
        setUse_hospital(object.optString("use_hospital"));
        setBuy_time(object.optString("buy_time"));
        setOpen_hospita(object.optString("open_hospital"));
    }
}
