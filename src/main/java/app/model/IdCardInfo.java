/*
 * Holds identity card data parsed by Gson: holder details, validity dates, an auth status, and
 * front and back images both as paths and as urls. All values stay the strings given in the JSON;
 * nothing here checks dates or formats.
 */
package app.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class IdCardInfo implements Serializable {
    @SerializedName("address")
    private String address;
    @SerializedName("authStatus")
    private String authStatus;
    /**
     * backPath, frontPath, guestCertTypeName and sex have getters but no setters, so only the JSON
     * parse fills them.
     */
    @SerializedName("backPath")
    private String backPath;
    @SerializedName("backUrl")
    private String backUrl;
    /**
     * Start and end dates are raw strings, so comparing them would need parsing first.
     */
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("frontPath")
    private String frontPath;
    @SerializedName("frontUrl")
    private String frontUrl;
    @SerializedName("guestCertTypeName")
    private String guestCertTypeName;
    @SerializedName("name")
    private String name;
    @SerializedName("num")
    private String num;
    @SerializedName("sex")
    private String sex;
    @SerializedName("startDate")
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
     * setBackUrl and setFrontUrl change only the url forms; the matching path fields keep their
     * parsed values.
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
