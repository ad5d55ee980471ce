/*
 * Defines the JSON shape of payment commands carried in IM custom messages, along with a shared
 * Gson instance that parses them. A PaymentCommand holds an integer action and a nested
 * PaymentDetail whose fields map to the snake_case keys given by @SerializedName.
 */
package com.im;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PaymentMessages {

    public static final Gson gson;

    static {
        gson = new GsonBuilder().create();
    }

    public static class PaymentCommand{
        @SerializedName("action")
        int action;

        @SerializedName("description")
        PaymentDetail description;

        public int getAction() {
            return action;
        }

        public PaymentDetail getDescription() {
            return description;
        }

        /**
         * Sets the action to 20, the value IMService treats as a payment notice.
         */
        public void resetAction() {
            action = 20;
        }

        public void setDescription(PaymentDetail description) {
            this.description = description;
        }

        // 20 支付
         // 支付回调
        public static class PaymentDetail{
            @SerializedName("amt")
            String amt;
            @SerializedName("code")
            String code = "1";
            @SerializedName("msg")
            String msg;
            @SerializedName("ent_name")
            String entName;
            @SerializedName("card_no")
            String cardNo;

            public String getEntName() {
                return entName;
            }

            public String getAmt() {
                return amt;
            }

            /**
             * Fills amount and card number and fixes msg to a success text; entName is left unset
             * here.
             */
            public PaymentDetail(String amt, String cardNo) {
                super();
                this.amt = amt;
                this.msg = "支付成功！";
                this.cardNo = cardNo;
            }

            public String getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }

        }
    }
}
