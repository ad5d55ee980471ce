/*
 * Holds a card's details as parsed by Gson, including its buttons and a nested list of bills, and
 * turns its string status codes into yes-or-no answers. The constructor presets status "1" and
 * checkStatus "0", so keys missing from the JSON keep those values. isHaveCard, isChecking and
 * isCheckRefused read these codes, and isShowTip combines them with idCardIsExpire.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CardInfo implements Serializable {
    @SerializedName("balance")
    private String balance;
    @SerializedName("cardButtonList")
    private List<CardButton> cardButtonList;
    @SerializedName("cardName")
    private String cardName;
    @SerializedName("cardNo")
    private String cardNo;
    @SerializedName("checkStatus")
    private String checkStatus;
    /**
     * flag and pwdStatus are ints and stay 0 when their keys are absent.
     */
    @SerializedName("flag")
    private int flag;
    @SerializedName("holderName")
    private String holderName;
    @SerializedName("idCardIsExpire")
    private String idCardIsExpire;
    @SerializedName("merUrl")
    private String merUrl;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("nextInfo")
    private BillList nextInfo;
    @SerializedName("pwdStatus")
    private int pwdStatus;
    @SerializedName("rejectRemark")
    private String rejectRemark;
    @SerializedName("status")
    private String status;

    /**
     * With these defaults a fresh instance reports no card, and neither a running nor a refused
     * check.
     */
    public CardInfo() {
        setStatus("1");
        setCheckStatus("0");
    }

    public String getBalance() {
        return this.balance;
    }

    public List<CardButton> getCardButtonList() {
        return this.cardButtonList;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCheckStatus() {
        return this.checkStatus;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getHolderName() {
        return this.holderName;
    }

    public String getIdCardIsExpire() {
        return this.idCardIsExpire;
    }

    public String getMerUrl() {
        return this.merUrl;
    }

    public String getMobile() {
        return this.mobile;
    }

    public BillList getNextInfo() {
        return this.nextInfo;
    }

    public int getPwdStatus() {
        return this.pwdStatus;
    }

    public String getRejectRemark() {
        return this.rejectRemark;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Refused when checkStatus is "2" or "4"; the constant sits on the left, so a null status
     * gives false instead of throwing.
     */
    public boolean isCheckRefused() {
        return "2".equals(getCheckStatus()) || "4".equals(getCheckStatus());
    }

    /**
     * Under check when checkStatus is "1" or "3"; the preset "0" counts as neither checking nor
     * refused.
     */
    public boolean isChecking() {
        return "1".equals(getCheckStatus()) || "3".equals(getCheckStatus());
    }

    /**
     * Any status other than "1" or "2", including null, counts as having a card.
     */
    public boolean isHaveCard() {
        return !"1".equals(getStatus()) && !"2".equals(getStatus());
    }

    /**
     * && binds tighter than ||, so this means: has a card, and either an expiry code of "1" or "3"
     * while not under check, or an expiry code of "4". For example status "0", idCardIsExpire "3"
     * and checkStatus "1" give false, while idCardIsExpire "4" gives true even during a check.
     */
    public boolean isShowTip() {
        return isHaveCard() && (("1".equals(getIdCardIsExpire()) || "3".equals(getIdCardIsExpire())) && !isChecking() || "4".equals(getIdCardIsExpire()));
    }

    public void setBalance(String value) {
        this.balance = value;
    }

    public void setCardButtonList(List<CardButton> value) {
        this.cardButtonList = value;
    }

    public void setCardName(String value) {
        this.cardName = value;
    }

    public void setCardNo(String value) {
        this.cardNo = value;
    }

    public void setCheckStatus(String value) {
        this.checkStatus = value;
    }

    public void setFlag(int value) {
        this.flag = value;
    }

    public void setHolderName(String value) {
        this.holderName = value;
    }

    public void setIdCardIsExpire(String value) {
        this.idCardIsExpire = value;
    }

    public void setMerUrl(String value) {
        this.merUrl = value;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public void setNextInfo(BillList value) {
        this.nextInfo = value;
    }

    public void setPwdStatus(int value) {
        this.pwdStatus = value;
    }

    public void setRejectRemark(String value) {
        this.rejectRemark = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Wraps the bill list found under the nextInfo key, so a JSON object holding a billList array
     * maps onto it.
     */
    public static class BillList implements Serializable {
        @SerializedName("billList")
        private List<BillItem> billList;

        public List<BillItem> getBillList() {
            List<BillItem> value = this.billList;
            return value;
        }

        public void setBillList(List<BillItem> value) {
            this.billList = value;
        }
    }
}
