/*
 * Models a queue query result: a current date string plus a list of ListBean entries, each giving
 * one visit's doctor, office, numbers, prompts and status text. Neither class has parsing code or
 * an explicit constructor, so every field starts null and is filled only through the setters.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.List;

public class QueueResponse {

    private String currentDate;
    /**
     * Null until setList runs, so code reading it must handle null. getList hands back this same
     * list object, not a copy, so changes made through it show up here.
     */
    private List<ListBean> list;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created without a QueueResponse instance.
     */
    public static class ListBean {

        private String distance;//距离近的医院名称
        private String doctorName;//医生姓名
        private String hospitalId;
        /**
         * medicalNumber and myNumber are held as strings, so comparing them numerically needs
         * parsing first.
         */
        private String medicalNumber;
        private String myNumber;
        private String officeName;//科室名称
        private String patientVisitId;
        private String prompts;//提示
        /**
         * Holds status text exactly as received; nothing here maps it to a code.
         */
        private String statusStr;
        private String subhospitalId;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getHospitalId() {
            return hospitalId;
        }

        public void setHospitalId(String hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getMedicalNumber() {
            return medicalNumber;
        }

        public void setMedicalNumber(String medicalNumber) {
            this.medicalNumber = medicalNumber;
        }

        public String getMyNumber() {
            return myNumber;
        }

        public void setMyNumber(String myNumber) {
            this.myNumber = myNumber;
        }

        public String getOfficeName() {
            return officeName;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public String getPatientVisitId() {
            return patientVisitId;
        }

        public void setPatientVisitId(String patientVisitId) {
            this.patientVisitId = patientVisitId;
        }

        public String getPrompts() {
            return prompts;
        }

        public void setPrompts(String prompts) {
            this.prompts = prompts;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getSubhospitalId() {
            return subhospitalId;
        }

        public void setSubhospitalId(String subhospitalId) {
            this.subhospitalId = subhospitalId;
        }
    }
}
