/*
 * Groups electronic coupons into two lists, cash tickets and discount tickets, as plain holders
 * with no parsing or behaviour of their own. Both nested classes carry the same thirteen fields
 * and matching accessors. The outer class only holds the two lists. Every value therefore arrives
 * through setters, and a boolean flag is kept beside the ticket data.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.List;

public class ElectronicCouponBean {


    /**
     * Stays null until setCash is called, because nothing here creates an empty list. Callers must
     * check for null before iterating.
     */
    private List<CashBean> cash;
    /**
     * Follows the same null rule as cash. The two lists are independent, so an object may hold
     * one, both or neither.
     */
    private List<DiscountBean> discount;

    public List<CashBean> getCash() {
        return cash;
    }

    public List<DiscountBean> getDiscount() {
        return discount;
    }

    public void setCash(List<CashBean> cash) {
        this.cash = cash;
    }

    public void setDiscount(List<DiscountBean> discount) {
        this.discount = discount;
    }

    /**
     * Declared static, so instances can be made without an outer ElectronicCouponBean, and it
     * shares no state with the outer object.
     */
    public static class CashBean {
        /**
         * Every ticket value, including counts, prices and times, is kept as a String. Any
         * arithmetic or comparison needs parsing by the caller, and each field stays null until
         * its setter runs.
         */
        private String ticketCode;
        private String ticketName;
        private String ticketType;
        private String limitValue;
        private String price;
        private String limitType;
        private String totalNum;
        /**
         * availableNum and totalNum are stored independently, and nothing here keeps availableNum
         * at or below totalNum.
         */
        private String availableNum;
        private String enableTime;
        private String expiredTime;
        private String useRange;
        private String status;
        /**
         * A plain boolean that defaults to false, whereas the String fields default to null.
         */
        private boolean isTextViewShow;

        public String getTicketCode() {
            return ticketCode;
        }

        public String getTicketName() {
            return ticketName;
        }

        public String getTicketType() {
            return ticketType;
        }

        public String getLimitValue() {
            return limitValue;
        }

        public String getPrice() {
            return price;
        }

        public String getLimitType() {
            return limitType;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getAvailableNum() {
            return availableNum;
        }

        public String getEnableTime() {
            return enableTime;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getUseRange() {
            return useRange;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Under JavaBeans naming, this getter and setTextViewShow form a property called
         * textViewShow, not isTextViewShow. This matters to anything that maps properties by
         * accessor name rather than by field name.
         */
        public boolean isTextViewShow() {
            return isTextViewShow;
        }

        public void setTicketCode(String ticketCode) {
            this.ticketCode = ticketCode;
        }

        public void setTicketName(String ticketName) {
            this.ticketName = ticketName;
        }

        public void setTicketType(String ticketType) {
            this.ticketType = ticketType;
        }

        public void setLimitValue(String limitValue) {
            this.limitValue = limitValue;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setLimitType(String limitType) {
            this.limitType = limitType;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public void setAvailableNum(String availableNum) {
            this.availableNum = availableNum;
        }

        public void setEnableTime(String enableTime) {
            this.enableTime = enableTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setUseRange(String useRange) {
            this.useRange = useRange;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTextViewShow(boolean textViewShow) {
            isTextViewShow = textViewShow;
        }
    }

    /**
     * Matches CashBean field for field but is a separate type. A list of one cannot be assigned
     * where the other is expected, and a change to one class has to be repeated in the other to
     * keep them aligned.
     */
    public static class DiscountBean {
        private String ticketCode;
        private String ticketName;
        private String ticketType;
        private String limitValue;
        private String price;
        private String limitType;
        private String totalNum;
        private String availableNum;
        private String enableTime;
        private String expiredTime;
        private String useRange;
        private String status;
        private boolean isTextViewShow;

        public String getTicketCode() {
            return ticketCode;
        }

        public String getTicketName() {
            return ticketName;
        }

        public String getTicketType() {
            return ticketType;
        }

        public String getLimitValue() {
            return limitValue;
        }

        public String getPrice() {
            return price;
        }

        public String getLimitType() {
            return limitType;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getAvailableNum() {
            return availableNum;
        }

        public String getEnableTime() {
            return enableTime;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getUseRange() {
            return useRange;
        }

        public String getStatus() {
            return status;
        }

        public boolean isTextViewShow() {
            return isTextViewShow;
        }

        public void setTicketCode(String ticketCode) {
            this.ticketCode = ticketCode;
        }

        public void setTicketName(String ticketName) {
            this.ticketName = ticketName;
        }

        public void setTicketType(String ticketType) {
            this.ticketType = ticketType;
        }

        public void setLimitValue(String limitValue) {
            this.limitValue = limitValue;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setLimitType(String limitType) {
            this.limitType = limitType;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public void setAvailableNum(String availableNum) {
            this.availableNum = availableNum;
        }

        public void setEnableTime(String enableTime) {
            this.enableTime = enableTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setUseRange(String useRange) {
            this.useRange = useRange;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Writes the same flag that isTextViewShow reads, and no other method here changes it.
         */
        public void setTextViewShow(boolean textViewShow) {
            isTextViewShow = textViewShow;
        }
    }

}
