/*
 * Plain holder for one row of values: an int logo, a title, a description, a calculation text and
 * a status text, all set in the constructor and changeable through setters.
 */
package com.cn.tc.client.eetopin.entity;

public class HighScore {

    /**
     * The fields are package-private, so classes in the same package can read and write them
     * without the accessors.
     */
    int logo;
    String title;
    String des;
    String calculation;
    String status;

    public HighScore(int logo, String title, String des, String calculation, String status) {
        this.logo = logo;
        this.title = title;
        this.des = des;
        this.calculation = calculation;
        this.status = status;
    }

    public String getCalculation() {
        return calculation;
    }

    public String getDes() {
        return des;
    }

    /**
     * Returns the logo int; getResource and setResource are the accessors for the logo field.
     */
    public int getResource() {
        return logo;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setCalculation(String calculation) {
        this.calculation = calculation;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setResource(int logo) {
        this.logo = logo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
