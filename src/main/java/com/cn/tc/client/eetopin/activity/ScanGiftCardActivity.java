/*
 * Scanner screen for binding gift cards: the card number is taken from a gcard: code and sent to
 * the giftCard/binding endpoint with the stored user id. After each reply, success or failure, the
 * preview restarts so more cards can be scanned. A successful bind is remembered and announced
 * with an ACTION_GIFTCARD broadcast when the screen is destroyed.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

import java.util.Map;

public class ScanGiftCardActivity extends ScanBaseActivity {
    /**
     * Set once any bind succeeds and never cleared, so one broadcast covers every card bound
     * during one visit.
     */
    private boolean bindSuccess;

    @Override
    protected String getTitleText() {
        return "绑定礼品卡";
    }

    private boolean handleGiftCardCode(String text) {
        if (!TextUtils.isEmpty(text) && text.startsWith("gcard:")) {
            String temp = text.substring(6);
            // gcard:12:564654 gives 564654. With no second colon, the whole text after gcard: is
            // used.
            String cardNo = temp.substring(temp.indexOf(":") + 1);
            if (!android.text.TextUtils.isEmpty(cardNo)) {
                bindGiftCard(cardNo);
                return true;
            }
        }
        EETOPINApplication.showToast2("无效的二维码");
        return false;
    }

    @Override
    protected boolean handleScanText(String text) {
        return handleGiftCardCode(text);
    }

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

    private void handleBindResponse(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("绑定成功");
            bindSuccess = true;
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Sets the gift card hint before the base method reads titleResId during onCreate.
     */
    @Override
    protected void showHintText() {
        //替换提示文字
        titleResId = R.string.scan_giftcard;
        super.showHintText();
    }

    @Override
    protected void onDestroy() {
        // The broadcast goes out after the base teardown, and only if a bind succeeded.
        super.onDestroy();
        //绑定成功时发送广播
        if (bindSuccess) {
            sendBroadcast(new Intent("ACTION_GIFTCARD"));
        }
    }
}
