/*
 * Lets the user turn the TCCARD_PWD_PAYFREE flag on or off behind a payment password. Tapping the
 * switch opens a password popup. The entered password first triggers a server-time request. The
 * returned time, card number, device id and password are then posted with the opposite of the
 * current flag. A successful reply flips the in-memory flag, refreshes the switch and hands the
 * new value to SecurePrefs. A failure with code 2000 offers a route to the reset-password screen.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.ServerTimeApi;
import com.cn.tc.client.eetopin.http.api.TcCardSetFreePayApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;
import com.cn.tc.client.eetopin.utils.DeviceIdCache;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.custom.SwitchView;
import com.hjq.http.listener.HttpCallbackProxy;

import base.BaseDialog;
import exception.ResultException;
import listener.OnPrivacyAgreeListener;
import pay.popup.PayPasswordPopup;
import app.request.PostRequest;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import storage.SecureStorage;

/**
 * desc   : 支付设置
 */
public final class PaySettingActivity extends AppActivity {

    private SwitchView mSwitchView;
    private PayPasswordPopup mPayPopupWindow;
    private String mUserId;
    private String mCardNo;
    /**
     * Only the value 1 shows the switch as checked; 0 and any other value show it unchecked.
     */
    private int mFlag;
    private String mDeviceId;

    /**
     * A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
     * added in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PaySettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_pay_setting;
    }

    @Override
    public void initView() {
        mSwitchView = findViewById(ResourceIds.iv_mianmi_check);
        setOnClickListener(ResourceIds.iv_mianmi_check);

        initPopwindow();
    }

    @Override
    public void initData() {
        // Missing entries fall back to an empty string or 0, so a user with no stored flag sees
        // the switch unchecked.
        SecureStorage prefs = SecurePrefs.getInstance(this, "secure_user_prefs").storage;
        mUserId = prefs.getString("userId", "");
        int flag = prefs.getInt("TCCARD_PWD_PAYFREE", 0);
        mFlag = flag;
        mCardNo = prefs.getString("TCCARD_NO", "");
        mDeviceId = DeviceIdCache.getDeviceId(this);
        updateUI();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The click only opens the password popup; the switch state changes only after the server
        // accepts the request.
        if (id == ResourceIds.iv_mianmi_check) {
            showPopWindow();
        }
    }

    private void initPopwindow() {
        mPayPopupWindow = new PayPasswordPopup(this);
        // The reset-password text is hidden inside this popup.
        mPayPopupWindow.resetPwdText.setVisibility(View.GONE);
        // The popup passes the entered password here, which starts the server-time, then set-flag
        // request chain.
        mPayPopupWindow.listener = this::doGetServerTime;
    }

    private void doGetServerTime(String password) {
        PostRequest req = new PostRequest(this);
        ServerTimeApi api = new ServerTimeApi();
        api.resetType();
        req.setHandler(api);
        req.addListener(new HttpCallbackProxy<HttpData<ServerTimeApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<ServerTimeApi.Bean> response) {
                // If the data or the time is null, a toast is shown and no set-flag request is
                // sent.
                if(response.getData() != null){
                    String time = response.getData().getTime();
                    if(time != null){
                        setFreePayRequest(password, time);
                    }else {
                        toast("网络错误！");
                    }
                }else {
                    toast("网络错误！");
                }


            }
        });
    }

    private void setFreePayRequest(String password, String time) {
        // The request asks for the opposite state: mFlag 1 sends 0, while mFlag 0 (or any other
        // value) sends 1.
        int flag = (mFlag == 1) ? 0 : 1;
        PostRequest req = new PostRequest(this);
        TcCardSetFreePayApi api = new TcCardSetFreePayApi();
        api.setFlag(flag);
        api.setCardNo(mCardNo);
        api.setTime(time);
        api.setDeviceId(mDeviceId);
        api.setPayPwd(password);
        req.setHandler(api);
        req.addListener(new HttpCallbackProxy<HttpData<TcCardSetFreePayApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<TcCardSetFreePayApi.Bean> response) {
                // The popup is dismissed only if it is still showing, so the password sheet closes
                // once the change is accepted.
                if (mPayPopupWindow != null && mPayPopupWindow.isShowing()) {
                    mPayPopupWindow.dismiss();
                }
                // Mirrors the sent value locally: 0 becomes 1 and anything else becomes 0, before
                // the switch is redrawn and the value is stored.
                if (mFlag == 0) {
                    mFlag = 1;
                } else {
                    mFlag = 0;
                }
                updateUI();
                SecurePrefs.getInstance(PaySettingActivity.this, "secure_user_prefs").putInt(mFlag, "TCCARD_PWD_PAYFREE");
                toast("设置成功！");
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                // Only a ResultException whose HttpData has code 2000 gets the custom dialog.
                // Every other failure, including a null HttpData, falls back to the default
                // handling.
                if(throwable instanceof ResultException){
                    HttpData httpData = ((ResultException) throwable).getHttpData();
                    if((httpData != null) && (httpData.getCode() == 2000)){
                        showForgetPwdDialog(httpData.getMessage());
                    }else {
                        super.onHttpFail(throwable);
                    }
                }else {
                    super.onHttpFail(throwable);
                }

            }
        });
    }

    /**
     * Shows the server message with a "forget password" confirm button. Confirming closes the
     * dialog and opens EggplantResetPwdActivity; cancelling does nothing further.
     */
    private void showForgetPwdDialog(String message){
        final MessageDialog.Builder builder = new MessageDialog.Builder(PaySettingActivity.this);
        builder.titleView.setText("错误提示");
        builder.messageView.setText(message);
        builder.confirmView.setText("忘记密码");
        builder.setCancel("取消");
        builder.listener = new OnPrivacyAgreeListener(){
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(BaseDialog dialog) {
                dialog.dismiss();
                EggplantResetPwdActivity.start(PaySettingActivity.this);
            }
        };
        builder.create().show();
    }

    private void updateUI() {
        boolean checked = mFlag == 1;
        mSwitchView.setChecked(checked);
    }

    private void showPopWindow() {
        // Guarding on isShowing stops a second tap from showing the popup twice. It is anchored at
        // the bottom centre of main_layout.
        if (mPayPopupWindow != null && !mPayPopupWindow.isShowing()) {
            mPayPopupWindow.showAtLocation((View) findViewById(ResourceIds.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
