/*
 * Routes text from the shared scanner screen for the general scan entry, picking one handler by
 * the text's shape. Contact or merchant links open a profile screen, and merchant pay codes open a
 * payment screen. Gift card codes are bound through a network request, and archive codes open a
 * binding screen. Each handler returns true when it has taken over the result; false goes back to
 * the base class, which restarts the camera preview for another scan.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

import java.util.Map;

/**
 * 描述:
 * 扫一扫页面，可扫描添加联系人/商家二维码、商家付款码、礼品卡二维码、档案绑定二维码
 */
public class ScanAllActivity extends ScanBaseActivity {
    @Override
    protected String getTitleText() {
        return "扫一扫";
    }

    /**
     * Checks run in a fixed order: a d=contactadd marker wins over every other pattern, then the
     * entpaycode: prefix is checked. Text holding d=medicalpay or d=cjmedicalpay skips the gift
     * card and archive checks and ends at the invalid-code toast. Null or empty text also ends
     * there.
     */
    private boolean dispatchScanText(String verify_code) {
        if (!TextUtils.isEmpty(verify_code)) {
            if (verify_code.contains("d=contactadd")) {
                // The handler's result is returned directly, so a contact link with neither uid
                // nor eid yields false without the invalid-code toast.
                return handleContactAdd(verify_code);
            }
            if (verify_code.startsWith("entpaycode:")) {
                return handlePayCode(verify_code);
            }
            if (!verify_code.contains("d=medicalpay")
                && !verify_code.contains("d=cjmedicalpay")) {
                if (verify_code.startsWith("gcard:")) {
                    return handleGiftCardCode(verify_code);
                }
                // 档案绑定二维码：以bewt开头、以~结尾
                if (verify_code.toLowerCase().startsWith("bewt")
                    && verify_code.endsWith("~")) {
                    // Reached only when the text starts with bewt in any letter case and ends with
                    // an exact ~. The original text, with its case kept, is passed on.
                    return openBindingArchive(verify_code);
                }
            }
        }
        EETOPINApplication.showToast2("无效的二维码");
        return false;
    }

    /**
     * The base class calls this with non-empty decoded text; all routing is left to
     * dispatchScanText.
     */
    @Override
    protected boolean handleScanText(String text) {
        return dispatchScanText(text);
    }

    /**
     * Hands the raw code to the archive screen under verify_code and closes this scanner, so no
     * preview restart follows.
     */
    private boolean openBindingArchive(String verify_code) {
        Intent intent = new Intent();
        intent.setClass(this, BindingArchiveActivity.class);
        intent.putExtra("verify_code", verify_code);
        startActivity(intent);
        finish();
        return true;
    }

    /**
     * Pay codes have the form entpaycode:ent&user&name. A stored TCCARD_STATUS of 4 blocks this
     * path before any parsing. A missing value reads as -1 and passes.
     */
    private boolean handlePayCode(String verify_code) {
        String tccard_status =
            SharedPrefs.getInstance("sharedpref", this).getInt("TCCARD_STATUS", -1) + "";
        if (Integer.parseInt(tccard_status) == 4) {
            EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
            return false;
        } else {
            LogUtils.d("scanPay", "verify_code = " + verify_code);
            // Drops the 11-character entpaycode: prefix: entpaycode:12&34&Shop becomes 12&34&Shop
            // and splits into 12, 34 and Shop. Any fields after the third are ignored.
            String str = verify_code.substring(11);
            String[] types = str.split("&");
            if (types != null && types.length >= 3) {
                String ent_id = types[0];
                String user_id = types[1];
                String short_name = types[2];
                // Both ids must pass AppUtils.isNumeric; the short name is passed on unchecked.
                if (!AppUtils.isNumeric(ent_id)) {
                    EETOPINApplication.showToast2("无效的二维码");
                    return false;
                }
                if (!AppUtils.isNumeric(user_id)) {
                    EETOPINApplication.showToast2("无效的二维码");
                    return false;
                }
                Intent intent = new Intent(this,
                    PaymentToBusinessActivity.class);
                intent.putExtra("ent_id", ent_id);
                intent.putExtra("user_id", user_id);
                intent.putExtra("short_name", short_name);
                // Unlike the contact and archive paths, this path leaves the scanner open beneath
                // the payment screen.
                startActivity(intent);
                return true;
            } else {
                EETOPINApplication.showToast2("无效的二维码");
                return false;
            }
        }
    }

    /**
     * uid is read first, so a link with both uid and eid opens the person. For example,
     * ...?d=contactadd&uid=7 sends a UserDetail holding only id 7 to the search result screen and
     * finishes this one.
     */
    private boolean handleContactAdd(String text) {
        Uri uri = Uri.parse(text);
        String user_id = uri.getQueryParameter("uid");
        if (!TextUtils.isEmpty(user_id)) {
            UserDetail user = new UserDetail("", "", "", "", user_id, "",
                "", "");
            Intent intent = new Intent();
            intent.setClass(this, SerachFriendResultActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("refresh", true);
            startActivity(intent);
            finish();
            return true;
        }
        // The merchant path keeps this scanner on the back stack, and the MerchantItem carries
        // only the id.
        String merchant_id = uri.getQueryParameter("eid");
        if (!TextUtils.isEmpty(merchant_id)) {
            MerchantItem merchantItem = new MerchantItem();
            merchantItem.setMerchant_id(merchant_id);
            Intent intent = new Intent(this, MerchantDetailActivity.class);
            Bundle bun = new Bundle();
            bun.putSerializable("MerchantItem", merchantItem);
            intent.putExtras(bun);
            startActivity(intent);
            return true;
        }
        // No toast is shown here; dispatchScanText passes the false back and the base class
        // restarts the preview.
        return false;
    }

    //礼品卡绑定 gcard:12:564654
    private boolean handleGiftCardCode(String text) {
        if (!TextUtils.isEmpty(text) && text.startsWith("gcard:")) {
            // gcard:12:564654 gives temp 12:564654 and card number 564654. With no second colon,
            // indexOf is -1 and +1 makes 0, so the whole remainder is used: gcard:abc gives abc.
            String temp = text.substring(6);
            String cardNo = temp.substring(temp.indexOf(":") + 1);
            if (!android.text.TextUtils.isEmpty(cardNo)) {
                bindGiftCard(cardNo);
                return true;
            }
        }
        EETOPINApplication.showToast2("无效的二维码");
        return false;
    }

    /**
     * Sends the user id from the default prefs along with the card number. handleGiftCardCode has
     * already returned true, so the base class did not restart the preview. Both reply paths
     * restart it here so another card can be scanned.
     */
    private void bindGiftCard(String cardNo) {
        String url = Configuration.HTTP_HOST + "giftCard/binding";
        String userId = SharedPrefs.getDefault(this).getString("userId", "");
        Map<String, String> params = RequestParams.buildGiftCardBindingParams(userId, cardNo);
        HttpClient.sendRequest(this, url, params,
            new ResponseCallback() {
                @Override
                public void onResponseFail(String result) {
                    restartPreviewDelayed();
                }

                @Override
                public void onResponseSuccess(String result) {
                    handleBindResponse(result);
                    restartPreviewDelayed();
                }
            });
    }

    /**
     * A reply that parses to null shows a network error. Otherwise status code 0 means success,
     * and any other code shows the server's error message.
     */
    private void handleBindResponse(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("绑定成功");
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}
