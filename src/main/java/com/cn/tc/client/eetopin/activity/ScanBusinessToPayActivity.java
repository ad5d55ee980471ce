/*
 * Scanner screen that accepts only merchant pay codes of the form entpaycode:ent&user&name and
 * opens the payment screen with the two numeric ids and the name. Any other text, fewer than three
 * fields or a non-numeric id shows the invalid-code toast and returns false, which makes the base
 * class restart the preview.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;

import com.cn.tc.client.eetopin.utils.AppUtils;

public class ScanBusinessToPayActivity extends ScanBaseActivity {

    @Override
    protected String getTitleText() {
        return "扫码付款";
    }

    private boolean handlePayCode(String verify_code) {
        if (!verify_code.startsWith("entpaycode:")) {
            EETOPINApplication.showToast2("无效的二维码");
            return false;
        }
        // For entpaycode:12&34&Shop, the 11-character prefix is dropped and the fields are 12, 34
        // and Shop. The stored card status is not checked on this screen.
        String str = verify_code.substring(11);
        String[] types = str.split("&");
        if (types != null && types.length >= 3) {
            String ent_id = types[0];
            String user_id = types[1];
            String short_name = types[2];
            if (!AppUtils.isNumeric(ent_id)) {
                EETOPINApplication.showToast2("无效的二维码");
                return false;
            }
            if (!AppUtils.isNumeric(user_id)) {
                EETOPINApplication.showToast2("无效的二维码");
                return false;
            }
            Intent intent = new Intent(this, PaymentToBusinessActivity.class);
            intent.putExtra("ent_id", ent_id);
            intent.putExtra("user_id", user_id);
            intent.putExtra("short_name", short_name);
            startActivity(intent);
            return true;
        } else {
            EETOPINApplication.showToast2("无效的二维码");
            return false;
        }
    }

    @Override
    protected boolean handleScanText(String text) {
        return handlePayCode(text);
    }
}
