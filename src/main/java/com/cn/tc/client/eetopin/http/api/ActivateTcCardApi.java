/*
 * Builds the identity-check and card-activation request for app-api/card/open-card. It gathers the
 * holder's name, document number and its validity dates, both document photo paths, industry,
 * address, usual residence, phone, an initial card password and a time value. All twelve values
 * are plain strings, and each is stored exactly as its setter receives it.
 */
package com.cn.tc.client.eetopin.http.api;

/**
* @DESC   : 认证并激活卡接口
*/
public final class ActivateTcCardApi extends BaseEncryptApi {

    // 地址
    private String address;
    // 国徽面
    private String backPath;
    // 证件到期日期
    private String endDate;
    // 人像面
    private String frontPath;
    // 证件号
    private String idCard;
    // 职业
    private String industry;
    // 姓名
    private String name;
    // 常住地
    private String oftenPlace;
    // 初始卡密
    private String password;
    // 证件开始日期
    private String startDate;
    // 手机号码
    private String tel;
    // 时间
    private String time;

    @Override
    public final String getApi() {
        return "app-api/card/open-card";
    }

  /** 地址 */
    public final void setAddress(String address) {
        this.address = address;
    }

  /** 国徽面 */
    public final void setBackPath(String backPath) {
        // Takes a path string for each side of the document, not the image itself, so the caller
        // supplies both paths as already prepared.
        this.backPath = backPath;
    }

  /** 证件到期日期 */
    public final void setEndDate(String endDate) {
        // Stored as given, like the start date: this class neither parses the two dates nor checks
        // that the end date comes after the start date.
        this.endDate = endDate;
    }

  /** 人像面 */
    public final void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

  /** 证件号 */
    public final void setIdCard(String idCard) {
        this.idCard = idCard;
    }

  /** 职业 */
    public final void setIndustry(String industry) {
        this.industry = industry;
    }

  /** 姓名 */
    public final void setName(String name) {
        this.name = name;
    }

  /** 常住地 */
    public final void setOftenPlace(String oftenPlace) {
        this.oftenPlace = oftenPlace;
    }

  /** 初始卡密 */
    public final void setPassword(String password) {
        // The initial card password is kept as a plain field, and nothing in this class transforms
        // it.
        this.password = password;
    }

  /** 证件开始日期 */
    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

  /** 手机号码 */
    public final void setTel(String tel) {
        this.tel = tel;
    }

  /** 时间 */
    public final void setTime(String time) {
        this.time = time;
    }

}
