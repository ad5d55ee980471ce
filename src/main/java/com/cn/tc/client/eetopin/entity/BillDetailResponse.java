/*
 * Holds a bill's details split into two nested holders, one for the consumption and one for its
 * refund. The outer class only keeps a reference to each, set and read through plain accessors.
 * Every value inside the holders is stored as a string.
 */
package com.cn.tc.client.eetopin.entity;

public class BillDetailResponse {
    private BaseInfoBean baseInfo;
    private RefundInfoBean refundInfo;

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public RefundInfoBean getRefundInfo() {
        return refundInfo;
    }

    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setRefundInfo(RefundInfoBean refundInfo) {
        this.refundInfo = refundInfo;
    }

    /**
     * The amount here is in fen, while refundAmount in RefundInfoBean is in yuan, so one must be
     * scaled by 100 before the two are compared: a 1-yuan payment reads "100" here but "1.00" as a
     * refund.
     */
    public static class BaseInfoBean {
        /**
         * amount : 金额 单位分
         * consumeTime : 消费时间 格式:2016-06-06 22:05
         * entName : 子医院名称
         */

        private String amount;
        /**
         * Time strings are stored as given, and nothing here parses or checks the minute-precision
         * format.
         */
        private String consumeTime;
        private String entName;

        public String getAmount() {
            return amount;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public String getEntName() {
            return entName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setConsumeTime(String consumeTime) {
            this.consumeTime = consumeTime;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }
    }

    /**
     * Its fields stay null until their setters run, and refundInfo in the outer class stays null
     * until setRefundInfo is called.
     */
    public static class RefundInfoBean {
        /**
         * refundAmount : 退款金额 格式:0.01 单位元
         * refundLaunchTime : 发起退款时间 格式:2016-06-06 22:05
         * refundStatus : 退款状态 退款中/已退款
         * refundTime : 退款时间 格式:2016-06-06 22:05
         */

        private String refundAmount;
        private String refundLaunchTime;
        private String refundStatus;
        private String refundTime;

        public String getRefundAmount() {
            return refundAmount;
        }

        public String getRefundLaunchTime() {
            return refundLaunchTime;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public void setRefundLaunchTime(String refundLaunchTime) {
            this.refundLaunchTime = refundLaunchTime;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }
    }
}
