/*
 * Plain data bean filled from JSON by Gson. Each field carries a @SerializedName annotation naming
 * the JSON key it is read from and written to, and the getters and setters expose the fields
 * unchanged. There is only the implicit constructor, and a key absent from the JSON leaves its
 * field null. A Java field can be renamed without changing which JSON key it maps to, but editing
 * an annotation value changes the key that is matched.
 */
package com.cn.tc.client.eetopin.entity;

import com.google.gson.annotations.SerializedName;

public class TccardInfoBean {
    /**
     * card_no, encode_id_card and industry_str keep their JSON key as the Java field name, so
     * their getters and setters keep the underscore too.
     */
    @SerializedName("card_no")
    private String card_no;
    @SerializedName("encode_id_card")
    private String encode_id_card;
    /**
     * The JSON key id_card maps to the camel-case field idCard. The same split applies to
     * user_name, idcard_start, idcard_expire, often_place and guest_cert_type below.
     */
    @SerializedName("id_card")
    private String idCard;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("nation")
    private String nation;
    @SerializedName("gender")
    private String gender;
    @SerializedName("idcard_start")
    private String idcardStart;
    @SerializedName("idcard_expire")
    private String idcardExpire;
    /**
     * industry and industry_str are two separate keys, each stored as received with no link kept
     * between them.
     */
    @SerializedName("industry")
    private String industry;
    @SerializedName("often_place")
    private String oftenPlace;
    @SerializedName("industry_str")
    private String industry_str;
    @SerializedName("guest_cert_type")
    private String guestCertType;

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getEncode_id_card() {
        return encode_id_card;
    }

    public void setEncode_id_card(String encode_id_card) {
        this.encode_id_card = encode_id_card;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdcardStart() {
        return idcardStart;
    }

    public void setIdcardStart(String idcardStart) {
        this.idcardStart = idcardStart;
    }

    public String getIdcardExpire() {
        return idcardExpire;
    }

    public void setIdcardExpire(String idcardExpire) {
        this.idcardExpire = idcardExpire;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getOftenPlace() {
        return oftenPlace;
    }

    public void setOftenPlace(String oftenPlace) {
        this.oftenPlace = oftenPlace;
    }

    public String getIndustry_str() {
        return industry_str;
    }

    public void setIndustry_str(String industry_str) {
        this.industry_str = industry_str;
    }

    public String getGuestCertType() {
        return guestCertType;
    }

    public void setGuestCertType(String guestCertType) {
        this.guestCertType = guestCertType;
    }
}
