/*
 * Encrypted request to the person industry update endpoint, sending an ID card number, an industry
 * and a usual place. Unlike TcCardSubmitIdApi, it carries only these three fields.
 */
package com.cn.tc.client.eetopin.http.api;

public final class UpdateTccardInfoApi extends BaseEncryptApi {
    private String idCard;
    private String industry;
    private String oftenPlace;

    @Override
    public final String getPath() {
        return "app-api/person/update-industry";
    }

    public final void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public final void setIndustry(String industry) {
        this.industry = industry;
    }

    public final void setOftenPlace(String oftenPlace) {
        this.oftenPlace = oftenPlace;
    }
}
