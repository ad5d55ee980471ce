/*
 * Serializable holder of five text values for a pay card: name, type, status, button list and next
 * info, filled only through setters because only the default constructor exists.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

public class HomePayCard implements Serializable {

    String status;

    /**
     * cardName and payCardType are public and status is package-private, so they can also be
     * written directly without the setters.
     */
    public String cardName;
    private String cardButtonList;
    public String payCardType;
    private String nextInfo;


    public String getCardButtonList() {
        return cardButtonList;
    }

    public String getCardName() {
        return cardName;
    }

    public String getNextInfo() {
        return nextInfo;
    }

    public String getPayCardType() {
        return payCardType;
    }

    public String getStatus() {
        return status;
    }

    public void setCardButtonList(String cardButtonList) {
        this.cardButtonList = cardButtonList;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setNextInfo(String nextInfo) {
        this.nextInfo = nextInfo;
    }

    public void setPayCardType(String payCardType) {
        this.payCardType = payCardType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
