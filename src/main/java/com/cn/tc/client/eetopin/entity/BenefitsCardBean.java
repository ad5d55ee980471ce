/*
 * Holds a benefits card whose fields are set one at a time through setters, all kept as strings.
 * Two getters convert the stored string before returning it instead of handing it back as set.
 */
package com.cn.tc.client.eetopin.entity;

/**
 * 权益卡
 */
public class BenefitsCardBean {

    /**
     * 卡号,卡的标识
     */
    private String cardNo;

    /**
     * 卡类型名
     */
    private String cardTypeName;

    /**
     * 折扣率
     */
    private String discountRate;

    /**
     * 到期时间
     */
    private String expiredDate;

    /**
     * 是否主卡 1是0否
     */
    private String isMaster;

    /**
     * 父医院ID
     */
    private String parentHospitalId;

    /**
     * 剩余积分
     */
    private String point;

    /**
     * 卡状态 0-正常 1-停用 2-销户
     */
    private String status;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getDiscountRate() {
        // Parses the stored rate and scales it to a whole percent, dropping any fraction: "0.5"
        // gives 50.0, cast to 50, returned as "50%". A null rate throws NullPointerException and a
        // non-numeric one throws NumberFormatException.
        float floatDiscount = Float.parseFloat(discountRate);
        int intDiscount = (int) (floatDiscount * 100);
        return intDiscount + "%";
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getIsMaster() {
        return isMaster;
    }

    public String getParentHospitalId() {
        return parentHospitalId;
    }

    public String getPoint() {
        return point;
    }

    public int getStatus() {
        // Turns the stored status string into an int, so a status never set, or one that is not a
        // plain integer, makes this call throw.
        return Integer.parseInt(status);
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    public void setParentHospitalId(String parentHospitalId) {
        this.parentHospitalId = parentHospitalId;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
