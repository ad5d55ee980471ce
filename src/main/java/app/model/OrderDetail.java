package app.model;

import json.JsonFieldName;

/**
 * Filled from JSON using the names in JsonFieldName. With no setters, callers can only read the
 * values after parsing.
 */
public class OrderDetail {
    @JsonFieldName("baseInfo")
    private OrderInfo baseInfo;
    @JsonFieldName("refundInfo")
    private RefundInfo refundInfo;

    /**
     * Amount and consume time stay raw text, and nothing here parses them.
     */
    public static class OrderInfo {
        @JsonFieldName("amount")
        private String amount;
        @JsonFieldName("consumeTime")
        private String consumeTime;
        @JsonFieldName("merchantName")
        private String merchantName;
        @JsonFieldName("orderNo")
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
     * Refund fields are text too, including the amount and both times.
     */
    public static class RefundInfo {
        @JsonFieldName("refundAmount")
        private String refundAmount;
        @JsonFieldName("refundLaunchTime")
        private String refundLaunchTime;
        @JsonFieldName("refundStatus")
        private String refundStatus;
        @JsonFieldName("refundTime")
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

    /**
     * Null when baseInfo was never populated, so check it before reading nested fields.
     */
    public final OrderInfo getBaseInfo() {
        return this.baseInfo;
    }

    public final RefundInfo getRefundInfo() {
        return this.refundInfo;
    }
}
