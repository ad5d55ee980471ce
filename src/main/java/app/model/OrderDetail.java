/*
 * Splits an order's JSON into a base part and a refund part, each a nested class of string fields;
 * either part is null when its key is missing from the JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Filled from JSON using the names in SerializedName. With no setters, callers can only read the
 * values after parsing.
 */
public class OrderDetail {
    @SerializedName("baseInfo")
    private OrderInfo baseInfo;
    @SerializedName("refundInfo")
    private RefundInfo refundInfo;

    /**
     * orderNo is read from the JSON but has no getter, so callers of this class cannot reach it.
     */
    public static class OrderInfo {
        @SerializedName("amount")
        private String amount;
        /**
         * Amounts and times are kept as the strings the JSON supplies, with no parsing or
         * formatting.
         */
        @SerializedName("consumeTime")
        private String consumeTime;
        @SerializedName("merchantName")
        private String merchantName;
        @SerializedName("orderNo")
        private String orderNo;

        public final String getAmount() {
            return this.amount;
        }

        public final String getConsumeTime() {
            return this.consumeTime;
        }

        public final String getMerchantName() {
            return this.merchantName;
        }
    }

    /**
     * Refund amount, status and both times are plain strings; nothing here gives meaning to the
     * refundStatus values.
     */
    public static class RefundInfo {
        @SerializedName("refundAmount")
        private String refundAmount;
        @SerializedName("refundLaunchTime")
        private String refundLaunchTime;
        @SerializedName("refundStatus")
        private String refundStatus;
        @SerializedName("refundTime")
        private String refundTime;

        public final String getRefundAmount() {
            return this.refundAmount;
        }

        public final String getRefundLaunchTime() {
            return this.refundLaunchTime;
        }

        public final String getRefundStatus() {
            return this.refundStatus;
        }

        public final String getRefundTime() {
            return this.refundTime;
        }
    }

    public final OrderInfo getBaseInfo() {
        return this.baseInfo;
    }

    public final RefundInfo getRefundInfo() {
        return this.refundInfo;
    }
}
