package com.cn.tc.client.eetopin.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One recheck plan of an implant archive (复查计划) with the recheck records made under it
 * ("archivesRecheckPlan" and "archivesRecheckRecordList"). Times are in seconds. A null object
 * leaves the plan null and the record list empty.
 */
public class ArchivesRecheckPlan {
    private ArchivesRecheckPlanBean archivesRecheckPlan;
    private List<ArchivesRecheckRecordListBean> archivesRecheckRecordList = new ArrayList<>();

    public ArchivesRecheckPlan(JSONObject json) {
        if (json == null) {
            return;
        }
        archivesRecheckPlan = new ArchivesRecheckPlanBean(json.optJSONObject("archivesRecheckPlan"));
        JSONArray records = json.optJSONArray("archivesRecheckRecordList");
        if (records != null) {
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                if (record != null) {
                    archivesRecheckRecordList.add(new ArchivesRecheckRecordListBean(record));
                }
            }
        }
    }

    public ArchivesRecheckPlanBean getArchivesRecheckPlan() {
        return archivesRecheckPlan;
    }

    public List<ArchivesRecheckRecordListBean> getArchivesRecheckRecordList() {
        return archivesRecheckRecordList;
    }

    /** The plan: when it was made, its type names and its text. */
    public static class ArchivesRecheckPlanBean {
        private long createTime;
        private String planNtypeName;
        private String planTypeName;
        private String planContent;

        ArchivesRecheckPlanBean(JSONObject json) {
            if (json == null) {
                return;
            }
            createTime = json.optLong("createTime");
            planNtypeName = json.optString("planNtypeName");
            planTypeName = json.optString("planTypeName");
            planContent = json.optString("planContent");
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getPlanNtypeName() {
            return planNtypeName;
        }

        public String getPlanTypeName() {
            return planTypeName;
        }

        public String getPlanContent() {
            return planContent;
        }
    }

    /** One recheck done under the plan: when (0 when unknown), its type name and its text. */
    public static class ArchivesRecheckRecordListBean {
        private long createTime;
        private String recordTypeName;
        private String recordContent;

        ArchivesRecheckRecordListBean(JSONObject json) {
            createTime = json.optLong("createTime");
            recordTypeName = json.optString("recordTypeName");
            recordContent = json.optString("recordContent");
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getRecordTypeName() {
            return recordTypeName;
        }

        public String getRecordContent() {
            return recordContent;
        }
    }
}
