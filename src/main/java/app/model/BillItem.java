/*
 * Holds one bill record as parsed by Gson, which maps each JSON key named in SerializedName onto
 * its field; plain getters and setters expose the values.
 */
package app.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BillItem implements Serializable {
    /**
     * The amount is kept as the raw string from the JSON, with no numeric parsing here.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("entName")
    private String entName;
    @SerializedName("flowType")
    private String flowType;
    @SerializedName("qzOrderId")
    private String qzOrderId;
    @SerializedName("refundStatus")
    private String refundStatus;
    @SerializedName("tcOrderId")
    private String tcOrderId;
    /**
     * A primitive long, so it stays 0 when the JSON has no time key, while the String fields stay
     * null in that case.
     */
    @SerializedName("time")
    private long time;

    /**
     * Each getter returns the stored reference directly; the local variable changes nothing.
     */
    public String getAmount() {
        String value = this.amount;
        return value;
    }

    public String getEntName() {
        String value = this.entName;
        return value;
    }

    public String getFlowType() {
        String value = this.flowType;
        return value;
    }

    public String getQzOrderId() {
        String value = this.qzOrderId;
        return value;
    }

    public String getRefundStatus() {
        String value = this.refundStatus;
        return value;
    }

    public String getTcOrderId() {
        String value = this.tcOrderId;
        return value;
    }

    public long getTime() {
        return this.time;
    }

    public void setAmount(String value) {
        this.amount = value;
    }

    public void setEntName(String value) {
        this.entName = value;
    }

    public void setFlowType(String value) {
        this.flowType = value;
    }

    public void setQzOrderId(String value) {
        this.qzOrderId = value;
    }

    public void setRefundStatus(String value) {
        this.refundStatus = value;
    }

    public void setTcOrderId(String value) {
        this.tcOrderId = value;
    }

    public void setTime(long value) {
        this.time = value;
    }
}
