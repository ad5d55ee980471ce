/*
 * Holds one membership card as returned by the server. Names, numbers, owner, type, status, points
 * and ratio are kept as strings. The card's button list and upgrade info are kept as raw JSON
 * text. The constructor copies scalar keys with optString, then extracts the nested array and
 * object and serializes them again with toString so callers can parse them later. Storing the
 * nested JSON as text keeps every field a String inside a Serializable class.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipCard implements Serializable {
    /**
     * The only public field; it is also read and written through getCardName and setCardName.
     */
    public String cardName;//"cardName": "阳光卡（黄牌）",
    private String proportion;//"proportion": "1:3",
    private String entId;//"entId": "15",
    private String entName;//"entName": "测试园区3区1",
    private String cardNo;
    private String bizType;//"bizType": "zhmcard",
    /**
     * The sample value is a number, but optString stores its text form, so callers must parse it
     * themselves.
     */
    private String integral;//"integral": 100.00,
    private String mark;//"mark": "",
    private String cardtype;//"cardtype": "阳光卡（黄牌）",
    private String cardid;
    /**
     * Held as text: a JSON boolean true arrives as the string "true", so compare it as a string
     * rather than expecting a boolean.
     */
    private String user_bind;//"user_bind": true,
    private String vipStatus;//"vipStatus": "1"
    private String cardholder;
    private String cardhost;//"cardhost": "测试园区2区5"
    /**
     * Raw JSON array text, or null when the node has no cardButtonList array.
     */
    private String cardButtonList;//卡片按钮
    /**
     * Raw JSON object text, or null when nextInfo is missing or is not an object.
     */
    private String nextInfo;//升级接口
    private String subhospitalName;//"subhospitalName": "上海中医院"
    /**
     * No JSON key is read into this field by the constructor, so it is null unless
     * setSubhospitalId is called.
     */
    private String subhospitalId;//"subhospitalId": "11"

    /**
     * Scalar keys go through optString, so absent ones become "". The two nested values use
     * getters that throw when the key is absent, hence the try blocks.
     */
    public VipCard(JSONObject node) {
        setIntegral(node.optString("integral"));
        setEntName(node.optString("entName"));
        setCardholder(node.optString("cardholder"));
        setProportion(node.optString("proportion"));
        setMark(node.optString("mark"));
        setCardid(node.optString("cardid"));
        setCardtype(node.optString("cardtype"));
        setUser_bind(node.optString("user_bind"));
        setVipStatus(node.optString("vipStatus"));
        setCardhost(node.optString("cardhost"));
        setEntId(node.optString("entId"));
        setCardNo(node.optString("cardNo"));
        setSubhospitalName(node.optString("subhospitalName"));
        setCardName(node.optString("cardName"));
        setBizType(node.optString("bizType"));
        try {
            // getJSONArray throws JSONException when the key is missing or is not an array. The
            // empty catch then leaves cardButtonList null without any log.
            JSONArray array=node.getJSONArray("cardButtonList");
            setCardButtonList(array.toString());
        } catch (JSONException e) {
        }
        try {
            // Same pattern for nextInfo, except a failure prints the stack trace before the field
            // is left null. Parsing then continues, so the card is still built.
            JSONObject obj = node.getJSONObject("nextInfo");
            setNextInfo(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getBizType() {
        return bizType;
    }

    public String getCardButtonList() {
        return cardButtonList;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardholder() {
        return cardholder;
    }

    public String getCardhost() {
        return cardhost;
    }

    public String getCardid() {
        return cardid;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getIntegral() {
        return integral;
    }

    public String getMark() {
        return mark;
    }

    public String getNextInfo() {
        return nextInfo;
    }

    public String getProportion() {
        return proportion;
    }

    public String getSubhospitalId() {
        return subhospitalId;
    }

    public String getSubhospitalName() {
        return subhospitalName;
    }

    public String getUser_bind() {
        return user_bind;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCardButtonList(String cardButtonList) {
        this.cardButtonList = cardButtonList;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public void setCardhost(String cardhost) {
        this.cardhost = cardhost;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNextInfo(String nextInfo) {
        this.nextInfo = nextInfo;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public void setSubhospitalId(String subhospitalId) {
        this.subhospitalId = subhospitalId;
    }

    public void setSubhospitalName(String subhospitalName) {
        this.subhospitalName = subhospitalName;
    }

    public void setUser_bind(String user_bind) {
        this.user_bind = user_bind;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }
}
