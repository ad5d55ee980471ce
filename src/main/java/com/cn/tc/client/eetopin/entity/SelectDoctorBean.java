/*
 * Describes one queue day for choosing a doctor: the date, the count for ordinary doctors, and the
 * list of experts, each with a count and an introduction. Values arrive only through setters, and
 * the getters derive display data from them. getExperts rewrites the stored list, getState
 * computes availability, and the date getters cut the day and month out of queueDate. normalDoctor
 * and every numtotal must be integer strings, because several getters parse them with
 * Integer.parseInt, which throws on anything else, null included.
 */
package com.cn.tc.client.eetopin.entity;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class SelectDoctorBean {

    private List<ExpertsBean> experts;
    private String normalDoctor;
    private String queueDate;
    /**
     * state is written by setState but getState never reads it. isNormalAdded records that the
     * synthetic ordinary-doctor entry is already at index 0.
     */
    private boolean state,isSelected,isNormalAdded;

    /**
     * Changes the stored list in place before returning it. The first call prepends an
     * ordinary-doctor entry when normalDoctor is positive or exactly -2, and every call removes
     * experts whose numtotal is -1. The isNormalAdded flag stops repeated calls from inserting the
     * entry again. experts must be non-null and modifiable.
     */
    public List<ExpertsBean> getExperts() {
        if(!isNormalAdded&&(Integer.parseInt(normalDoctor)>0||Integer.parseInt(normalDoctor)==-2)){
            ExpertsBean bean = new ExpertsBean();
            bean.setNumtotal(normalDoctor);
            ExpertsBean.IntroduceBean introduce = new ExpertsBean.IntroduceBean();
            introduce.setDoctorName("普通医生");
            introduce.setTitle("");
            introduce.setIntroduction("由初级、中级职称的医生负责的普通门诊");
            bean.setIntroduce(introduce);
            // Index 0 puts the ordinary-doctor entry ahead of every expert; its numtotal is
            // normalDoctor, so a value of -2 is carried into the list unchanged.
            experts.add(0,bean);
            isNormalAdded=true;
        }
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException. For counts 3, -1 and 0, the list keeps the
        // entries with 3 and 0.
        Iterator<ExpertsBean> it = experts.iterator();
        while(it.hasNext()){
            ExpertsBean x = it.next();
            if((Integer.parseInt(x.getNumtotal())) == -1){
                it.remove();
            }
        }
        return experts;
    }

    public String getNormalDoctor() {
        return normalDoctor;
    }

    /**
     * Takes the text after the last hyphen and drops one leading zero from a two-character result,
     * so a date ending in "-08" gives "8" and one ending in "-12" gives "12". Without a hyphen,
     * the whole string is used.
     */
    public String getQueueDataDay() {
        String da = queueDate.substring(queueDate.lastIndexOf("-") + 1);
        if (!TextUtils.isEmpty(da) && da.length() == 2 && da.startsWith("0")) {
            da = da.substring(1);
        }
        return da;
    }

    /**
     * Uses the second hyphen-separated part, so a queueDate without a hyphen throws
     * ArrayIndexOutOfBoundsException; a second part of "05" yields "5月".
     */
    public String getQueueDataMonth() {
        String d = queueDate.split("-")[1];
        if (!TextUtils.isEmpty(d) && d.length() == 2 && d.startsWith("0")) {
            d = d.substring(1);
        }
        return d + "月";
    }

    public String getQueueDate() {
        return queueDate;
    }

    /**
     * Returns true when normalDoctor is positive or any expert has a positive numtotal; -2, -1 and
     * 0 all count as unavailable. If getExperts has already run, the prepended ordinary entry is
     * among the items checked, and it gives the same answer as the first test.
     */
    public boolean getState() {
        if(Integer.parseInt(normalDoctor)>0) return true;
        if (experts == null || experts.size() < 1) return false;
        for (ExpertsBean item : experts) {
            if (Integer.parseInt(item.getNumtotal()) > 0) {
                return true;
            }
        }
        return false;
    }

    public String getWeek() {
        return week;
    }

    private String week;


    public boolean isSelected() {
        return isSelected;
    }

    public void setExperts(List<ExpertsBean> experts) {
        this.experts = experts;
    }

    public void setNormalDoctor(String normalDoctor) {
        this.normalDoctor = normalDoctor;
    }

    public void setQueueDate(String queueDate) {
        this.queueDate = queueDate;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * numtotal is kept as text but must parse as an integer for getExperts and getState.
     */
    public static class ExpertsBean {

        private IntroduceBean introduce;
        private String numtotal;

        public IntroduceBean getIntroduce() {
            return introduce;
        }

        public String getNumtotal() {
            return numtotal;
        }

        public void setIntroduce(IntroduceBean introduce) {
            this.introduce = introduce;
        }

        public void setNumtotal(String numtotal) {
            this.numtotal = numtotal;
        }

        public static class IntroduceBean {

            private String title;
            private String sex;
            private String registerType;
            private String doctorImage;
            private String officeName;
            private String hospitalId;
            private String registerCost;
            private String introduction;
            private String goodAt;
            private String parentHospitalId;
            private String regDoctorId;
            private String regOfficeId;
            private String doctorName;

            public String getDoctorImage() {
                return doctorImage;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public String getGoodAt() {
                return goodAt;
            }

            public String getHospitalId() {
                return hospitalId;
            }

            /**
             * Replaces each CRLF pair with one space so the text fits on a single line. A lone \n
             * or \r is kept, and a null introduction throws NullPointerException.
             */
            public String getIntroduction() {
                    return introduction.replaceAll("\r\n", " ");

            }

            public String getOfficeName() {
                return officeName;
            }

            public String getParentHospitalId() {
                return parentHospitalId;
            }

            public String getRegDoctorId() {
                return regDoctorId;
            }

            public String getRegOfficeId() {
                return regOfficeId;
            }

            public String getRegisterCost() {
                return registerCost;
            }

            public String getRegisterType() {
                return registerType;
            }

            public String getSex() {
                return sex;
            }

            public String getTitle() {
                return title;
            }

            public void setDoctorImage(String doctorImage) {
                this.doctorImage = doctorImage;
            }

            public void setDoctorName(String doctorName) {
                this.doctorName = doctorName;
            }

            public void setGoodAt(String goodAt) {
                this.goodAt = goodAt;
            }

            public void setHospitalId(String hospitalId) {
                this.hospitalId = hospitalId;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setOfficeName(String officeName) {
                this.officeName = officeName;
            }

            public void setParentHospitalId(String parentHospitalId) {
                this.parentHospitalId = parentHospitalId;
            }

            public void setRegDoctorId(String regDoctorId) {
                this.regDoctorId = regDoctorId;
            }

            public void setRegOfficeId(String regOfficeId) {
                this.regOfficeId = regOfficeId;
            }

            public void setRegisterCost(String registerCost) {
                this.registerCost = registerCost;
            }

            public void setRegisterType(String registerType) {
                this.registerType = registerType;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
