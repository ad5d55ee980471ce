/*
 * Builds a payment card from a JSON object, adding balance, holder, password and review fields to
 * those inherited from HomePayCard. It answers status questions from the inherited status string.
 * The constructor fills the inherited fields directly or through inherited setters and keeps
 * cardButtonList and nextInfo as raw JSON text.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EggplantCard extends HomePayCard implements Serializable {
    private String balance;
    private String cardNo;
    private int flag;
    private String holderName;
    private String idCardIsExpire;
    private String merUrl;
    private String mobile;
    private int pwdStatus;
    private String rejectRemark;
    /**
     * optString and optInt give empty strings and 0 for absent keys, so flag and pwdStatus read 0
     * when they are missing.
     */
    public EggplantCard(JSONObject object) {
        setCardNo(object.optString("cardNo"));
        setBalance(object.optString("balance"));
        setMobile(object.optString("mobile"));
        setPwdStatus(object.optInt("pwdStatus"));
        this.idCardIsExpire = object.optString("idCardIsExpire");
        this.merUrl = object.optString("merUrl");
        setHolderName(object.optString("holderName"));
        this.flag = object.optInt("flag");

        this.payCardType = object.optString("payCardType");
        this.rejectRemark = object.optString("rejectRemark");
        setCardName(object.optString("cardName"));
        this.status = object.optString("status");
        // getJSONArray throws when the key is absent or is not an array, which leaves the
        // inherited button list unset.
        try {
            setCardButtonList(object.getJSONArray("cardButtonList")
                    .toString());
        } catch (JSONException e) {
            // cardButtonList may be absent
        }
        // The same holds for nextInfo, except that the exception's stack trace is printed.
        try {
            setNextInfo(object.getJSONObject("nextInfo").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBalance() {
        return this.balance;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getHolderName() {
        return this.holderName;
    }

    public String getIdCardIsExpire() {
        return this.idCardIsExpire;
    }

    public String getMerUrl() {
        return this.merUrl;
    }

    public String getMobile() {
        return this.mobile;
    }

    public int getPwdStatus() {
        return this.pwdStatus;
    }

    public String getRejectRemark() {
        return this.rejectRemark;
    }

    /**
     * True only for status 9 or 7; any other value, including null, gives false because the
     * literal is the receiver of equals.
     */
    public boolean isCheckRefused() {
        return ("9".equals(this.status)) || ("7".equals(this.status));
    }

    public boolean isChecking() {
        return ("8".equals(this.status)) || ("6".equals(this.status));
    }

    /**
     * Needs an idCardIsExpire of 1 or 3 and a status other than 8 or 6; for example, 1 with status
     * 6 gives false, and 3 with status 9 gives true.
     */
    public boolean isShowTip() {
        return (("1".equals(getIdCardIsExpire())) || ("3".equals(getIdCardIsExpire())))
                && (!isChecking());
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setIdCardIsExpire(String idCardIsExpire) {
        this.idCardIsExpire = idCardIsExpire;
    }

    public void setMerUrl(String merUrl) {
        this.merUrl = merUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public void setRejectRemark(String rejectRemark) {
        this.rejectRemark = rejectRemark;
    }
}
