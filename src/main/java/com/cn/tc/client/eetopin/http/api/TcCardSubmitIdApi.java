/*
 * Encrypted request to the person info update endpoint, carrying identity data: name, ID card
 * number, its start and end dates, front and back image paths, address, phone, industry and usual
 * place. Each value is set through its own setter, and no response Bean is declared.
 */
package com.cn.tc.client.eetopin.http.api;

public final class TcCardSubmitIdApi extends BaseEncryptApi {
    private String address;
    /**
     * backPath and frontPath hold String paths rather than File objects, unlike the File field in
     * UploadFileApi.
     */
    private String backPath;
    private String endDate;
    private String frontPath;
    private String idCard;
    private String industry;
    private String name;
    private String oftenPlace;
    private String startDate;
    private String tel;

    @Override
    public final String getPath() {
        return "app-api/person/update-info";
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setBackPath(String backPath) {
        this.backPath = backPath;
    }

    /**
     * startDate and endDate are plain Strings, and no date format is checked here.
     */
    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

    public final void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public final void setIndustry(String industry) {
        this.industry = industry;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOftenPlace(String oftenPlace) {
        this.oftenPlace = oftenPlace;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setTel(String tel) {
        this.tel = tel;
    }
}
