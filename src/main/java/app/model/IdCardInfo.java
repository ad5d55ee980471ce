package app.model;

import java.io.Serializable;

import json.JsonFieldName;

/**
 * All values, dates included, are kept as text without parsing or validation.
 */
public class IdCardInfo implements Serializable {
    @JsonFieldName("address")
    private String address;
    @JsonFieldName("authStatus")
    private String authStatus;
    /**
     * backPath, frontPath, guestCertTypeName and sex have no setters. Outside this class, only
     * reflection, such as the JSON mapping, fills them.
     */
    @JsonFieldName("backPath")
    private String backPath;
    @JsonFieldName("backUrl")
    private String backUrl;
    @JsonFieldName("endDate")
    private String endDate;
    @JsonFieldName("frontPath")
    private String frontPath;
    @JsonFieldName("frontUrl")
    private String frontUrl;
    @JsonFieldName("guestCertTypeName")
    private String guestCertTypeName;
    @JsonFieldName("name")
    private String name;
    @JsonFieldName("num")
    private String num;
    @JsonFieldName("sex")
    private String sex;
    @JsonFieldName("startDate")
    private String startDate;

    public String getAddress() {
        return this.address;
    }

    public String getAuthStatus() {
        return this.authStatus;
    }

    public String getBackPath() {
        return this.backPath;
    }

    public String getBackUrl() {
        return this.backUrl;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getFrontPath() {
        return this.frontPath;
    }

    public String getFrontUrl() {
        return this.frontUrl;
    }

    public String getGuestCertTypeName() {
        return this.guestCertTypeName;
    }

    public String getName() {
        return this.name;
    }

    public String getNum() {
        return this.num;
    }

    public String getSex() {
        return this.sex;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public void setAuthStatus(String value) {
        this.authStatus = value;
    }

    /**
     * Setting backUrl leaves backPath untouched, since the two are independent fields.
     */
    public void setBackUrl(String value) {
        this.backUrl = value;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    public void setFrontUrl(String value) {
        this.frontUrl = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setNum(String value) {
        this.num = value;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }
}
