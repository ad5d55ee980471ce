package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One hospital branch (院区) with the offices that take appointments there; built by Gson from
 * the server's answer. selected is set by the screen, not the server.
 */
public class AppointmentYuanQuBean implements Serializable {

    private String branch_name;
    private List<OfficeBean> office;
    private boolean isSelected;

    public String getBranch_name() {
        return branch_name;
    }

    public List<OfficeBean> getOffice() {
        return office;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * One office of a branch; passed between screens as a Serializable extra.
     */
    public static class OfficeBean implements Serializable {
        private String officeName;
        private String regOfficeId;
        private String hospitalId;
        private String parentHospitalId;
        private String minAge;
        private String maxAge;

        public String getOfficeName() {
            return officeName;
        }

        public String getRegOfficeId() {
            return regOfficeId;
        }

        public String getHospitalId() {
            return hospitalId;
        }

        public String getParentHospitalId() {
            return parentHospitalId;
        }

        public String getMinAge() {
            return minAge;
        }

        public String getMaxAge() {
            return maxAge;
        }
    }
}
