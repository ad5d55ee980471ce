/*
 * Gson-mapped, Serializable holder for identity-card data, with JSON keys given by each field's
 * SerializedName. Most getters return the stored field unchanged, null included. Two of them
 * normalise on read: getIdcardExpire swaps long-term sentinel dates for a display word, and
 * getIdcardStart swaps null for an empty string. The setters store raw values, so this mapping
 * happens on every read and never changes the field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 身份证信息
 */
public final class IdentityInfo implements Serializable {
    /**
     * Kept apart from idCard and encodeIdCard under its own JSON key; nothing here links the three
     * values.
     */
    @SerializedName("cardNo")
    private String cardNo;
    /**
    * 加密后的身份证号
    */
    @SerializedName("encode_id_card")
    private String encodeIdCard;
    /**
    * 性别
    */
    @SerializedName("gender")
    private String gender;
    /**
    * 真实姓名
    */
    @SerializedName("guestCertName")
    private String guestCertName;
    /**
    * 证件类型
    */
    @SerializedName("guestCertType")
    private String guestCertType;
    /**
    * 身份证号码
    */
    @SerializedName("idCard")
    private String idCard;
    /***身份证有效期结束时间*/
    @SerializedName("idcardExpire")
    private String idcardExpire;
    /***身份证有效期起始时间*/
    @SerializedName("idcardStart")
    private String idcardStart;
    /**
    * 所属行业
    */
    @SerializedName("industry")
    private String industry;

    /**
     * 所属行业名称
     */
    @SerializedName("industryStr")
    private String industryStr;
    /**
    * 手机号
    */
    @SerializedName("mobile")
    private String mobile;
    /**民族*/
    @SerializedName("nation")
    private String nation;
    /**
    * 常住地址
    */
    @SerializedName("oftenPlace")
    private String oftenPlace;
    /**
    * 用户名
    */
    @SerializedName("userName")
    private String userName;

    public String getCardNo() {
        return cardNo;
    }

    public String getEncodeIdCard() {
        return encodeIdCard;
    }

    public String getGender() {
        return gender;
    }

    public String getGuestCertName() {
        return guestCertName;
    }

    public String getGuestCertType() {
        return guestCertType;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * The isEmpty guard runs first, so a null or empty value is returned as it is instead of
     * failing in startsWith. For example, "99991231" becomes "长期", while "20301231" comes back
     * unchanged.
     */
    public String getIdcardExpire() {
        String time = idcardExpire;
        // 以 2999 或 9999 开头的结束日期表示长期有效
        if(!TextUtils.isEmpty(time)&&(time.startsWith("2999")||time.startsWith("9999"))){
            time = "长期";
        }
        return time;
    }

    /**
     * Unlike the other getters, this one never returns null: a missing start date becomes "", so
     * callers can join or display it without a null check.
     */
    public String getIdcardStart() {
        return idcardStart==null?"":idcardStart;
    }

    public String getIndustry() {
        return industry;
    }

    public String getIndustryStr() {
        return industryStr;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNation() {
        return nation;
    }

    public String getOftenPlace() {
        return oftenPlace;
    }

    public String getUserName() {
        return userName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setEncodeIdCard(String encodeIdCard) {
        this.encodeIdCard = encodeIdCard;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuestCertName(String guestCertName) {
        this.guestCertName = guestCertName;
    }

    public void setGuestCertType(String guestCertType) {
        this.guestCertType = guestCertType;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Stores the raw date string; a sentinel such as "29991231" stays in the field and is only
     * turned into "长期" when getIdcardExpire is called.
     */
    public void setIdcardExpire(String idcardExpire) {
        this.idcardExpire = idcardExpire;
    }

    public void setIdcardStart(String idcardStart) {
        this.idcardStart = idcardStart;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIndustryStr(String industryStr) {
        this.industryStr = industryStr;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setOftenPlace(String oftenPlace) {
        this.oftenPlace = oftenPlace;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
