/*
 * Shows the user's invite code and invitation statistics, and lets the user copy the code or open
 * InviteCodeDetailActivity with it. onCreate binds the views and shows the code cached in shared
 * preferences, then requests fresh values from the server. A successful reply overwrites the code
 * and fills the friend count, calculation value and hdc total. A failed request changes nothing,
 * so the cached code stays on screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 *  邀请码
 */
public class InviteCodeActivity extends TitleBarActivity {
    private TextView inviteCodeView,friendsView,calculationView,hdcView;
    private String userId;

    private void requestInviteInfo(){
        String url = Configuration.HTTP_HOST + "chainTask/inviteFriendsShowInfo";
        // The user id comes from initData under the "userId" key, defaulting to "-1"; onCreate
        // runs initData before this request.
        String params = RequestParams.getInviteInfoUrl(url,userId);
        HttpClient.get(this,params,new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleInviteResponse(result);
            }

            @Override
            public void onResponseFail(String failMessage) {

            }
        });
    }

    private void handleInviteResponse(String result) {
        // A reply that does not decrypt shows the network error string, and a nonzero status or
        // missing business object shows the server's message. Only status 0 with a business object
        // updates the views.
        JSONObject jsonObj = DecryptionUtils.transtoObject(result);
        if(jsonObj == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObj);
        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
        if(status.getStatus_code() == 0 && bizObj != null) {
            showInviteInfo(bizObj);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void showInviteInfo(JSONObject obj) {
        // Fields are read with optString, so a missing key shows as an empty string instead of
        // failing.
        String code = obj.optString("inviteCode");
        String friendsCount = obj.optString("inviteFriendsQuantity");
        String hdc = obj.optString("inviteFriendsMineyield");
        String value = obj.optString("inviteFriendsCalculateValue");
        inviteCodeView.setText(code);
        friendsView.setText(friendsCount);
        calculationView.setText(value);
        hdcView.setText(hdc);
    }

    private void initData(){
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref",this);
        userId = prefs.getString("userId","-1");
        String inviteCode = prefs.getString("inviteCode", "");
        // Shows the last stored code at once, before any network reply arrives.
        inviteCodeView.setText(inviteCode);
    }

    private void initView(){
        inviteCodeView = (TextView) findViewById(R.id.tv_invitecode);
        friendsView = (TextView) findViewById(R.id.total_friends);
        calculationView = (TextView) findViewById(R.id.total_calculation);
        hdcView = (TextView) findViewById(R.id.total_hdc);
        TextView copyView = (TextView) findViewById(R.id.tv_copy);
        findViewById(R.id.bt_create).setOnClickListener(this);
        copyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_create:
                // The detail screen receives whatever the code view currently shows, either the
                // cached value or the server value.
                String inviteCode = inviteCodeView.getText().toString();
                Intent intent = new Intent(this,InviteCodeDetailActivity.class);
                intent.putExtra("code",inviteCode);
                startActivity(intent);
                break;
            case R.id.tv_copy:
                CharSequence text = inviteCodeView.getText();
                // An empty code is not copied, and no toast appears.
                if(TextUtils.isEmpty(text))
                    return;

                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", text));
                EETOPINApplication.showToast2("复制成功");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecode);
        // initView must come first because initData writes into inviteCodeView.
        initView();
        initData();
        requestInviteInfo();
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.invitecode);
    }
}
