/*
 * Scanner screen that accepts only contact links carrying d=contactadd. It opens a person's search
 * result when the link has a uid query value, or a merchant's detail screen when it has only an
 * eid. Any other text shows the invalid-code toast and returns false, so the base class restarts
 * the preview.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.UserDetail;

import org.apache.http.util.TextUtils;

/**
 * 描述:
 * <p/>
 * 扫一扫，添加联系人
 */
public class ScanContactActivity extends ScanBaseActivity {

    @Override
    protected String getTitleText() {
        return "扫描二维码";
    }

    private boolean handleContactAdd(String text) {
        if (!TextUtils.isEmpty(text) && text.contains("d=contactadd")) {
            Uri uri = Uri.parse(text);
            String user_id = uri.getQueryParameter("uid");
            // uid wins when both are present; for example, ...?d=contactadd&uid=7 opens the person
            // with id 7 and closes the scanner. The merchant path leaves the scanner open.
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
        }
        EETOPINApplication.showToast2("无效的二维码");
        return false;
    }

    @Override
    protected boolean handleScanText(String text) {
        return handleContactAdd(text);
    }
}
