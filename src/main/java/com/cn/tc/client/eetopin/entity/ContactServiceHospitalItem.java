package com.cn.tc.client.eetopin.entity;

/**
 * A hospital on the contact-service list, built by Gson from the server's answer: logo, name,
 * address, opening hours, position (lat/log as text) and telephone.
 */
public class ContactServiceHospitalItem {
    private String logo;
    private String name;
    private String address;
    private String bussiness_hours;
    private String lat;
    private String log;
    private String telephone;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBussiness_hours() {
        return bussiness_hours;
    }

    public String getLat() {
        return lat;
    }

    public String getLog() {
        return log;
    }

    public String getTelephone() {
        return telephone;
    }
}
