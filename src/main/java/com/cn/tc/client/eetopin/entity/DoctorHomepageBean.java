/*
 * Models a doctor's home page in two parts: base profile details, and a schedule list of days in
 * which each day holds a list of bookable numbers. No class here reads JSON, so every field starts
 * null until its setter runs. The innermost NumListBean implements the pickerview library's
 * IPickerViewData and Serializable. This lets a number appear in a picker with its text built from
 * the time and the number.
 */
package com.cn.tc.client.eetopin.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class DoctorHomepageBean {

    private BaseInfoBean baseInfo;
    /**
     * Null until setSchedule runs; the setter stores the given list itself rather than a copy.
     */
    private List<ScheduleBean> schedule;

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public List<ScheduleBean> getSchedule() {
        return schedule;
    }

    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setSchedule(List<ScheduleBean> schedule) {
        this.schedule = schedule;
    }

    /**
     * All profile fields are strings, including registerCost, so any arithmetic on the fee needs
     * parsing by the caller.
     */
    public static class BaseInfoBean {

        private String doctorImage;
        private String doctorName;
        private String goodAt;
        private String hospitalId;
        private String introduction;
        private String officeName;
        private String parentHospitalId;
        private String regDoctorId;
        private String regOfficeId;
        private String registerCost;
        private String registerType;
        private String sex;
        private String title;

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

        public String getIntroduction() {
            return introduction;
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

    /**
     * One schedule day: its queue date, its week text, a num string and the list of numbers
     * offered that day.
     */
    public static class ScheduleBean {

        /**
         * Kept apart from numList; nothing here keeps it equal to the list's size.
         */
        private String num;
        /**
         * Null until setNumList runs, so code that iterates it must check first.
         */
        private List<NumListBean> numList;
        private String queueDate;
        private String week;

        public String getNum() {
            return num;
        }

        public List<NumListBean> getNumList() {
            return numList;
        }

        public String getQueueDate() {
            return queueDate;
        }

        public String getWeek() {
            return week;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setNumList(List<NumListBean> numList) {
            this.numList = numList;
        }

        public void setQueueDate(String queueDate) {
            this.queueDate = queueDate;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        /**
         * One bookable number within a day. It carries its own queueDate, so a single instance
         * holds both the date and the slot.
         */
        public static class NumListBean implements IPickerViewData, Serializable {

            /**
             * Stored exactly as given; this class does not interpret its values.
             */
            private String ampmFlag;
            private String queueDate;
            private String queueId;
            private String queueNo;
            private String queueTime;

            public String getAmpmFlag() {
                return ampmFlag;
            }

            @Override
            public String getPickerViewText() {
                // Example: queueTime "09:30" with queueNo "12" gives "09:30 12号"; a null field
                // shows as the text "null".
                return queueTime + " " + queueNo + "号";
            }

            public String getQueueDate() {
                return queueDate;
            }

            public String getQueueId() {
                return queueId;
            }

            public String getQueueNo() {
                return queueNo;
            }

            public String getQueueTime() {
                return queueTime;
            }

            public void setAmpmFlag(String ampmFlag) {
                this.ampmFlag = ampmFlag;
            }

            public void setQueueDate(String queueDate) {
                this.queueDate = queueDate;
            }

            public void setQueueId(String queueId) {
                this.queueId = queueId;
            }

            public void setQueueNo(String queueNo) {
                this.queueNo = queueNo;
            }

            public void setQueueTime(String queueTime) {
                this.queueTime = queueTime;
            }
        }
    }
}
