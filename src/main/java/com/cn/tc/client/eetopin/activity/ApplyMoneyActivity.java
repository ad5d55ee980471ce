/*
 * Collects the payout account and real name for withdrawing a given amount, and submits the
 * request. The amount comes from the cash_num intent extra and is sent unchanged. The account and
 * name last submitted with success are prefilled from prefs. Both text fields feed
 * afterTextChanged, which enables submit only while both have text. On success the pair is saved,
 * a refresh broadcast is sent, and a result screen replaces this one.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 申请提现
 */
public class ApplyMoneyActivity extends TitleBarActivity implements TextWatcher {

    private TextView tv_money;
    private EditText et_alipay;
    private EditText et_name;
    private Button btn_submit;
    private SharedPrefs prefs;
    private String userId;
    private String cashNum;
    private String acct;
    private String apn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applymoney);
        initView();
        // initView must come first: setting the prefilled text in initData fires afterTextChanged,
        // which can enable the button when both saved values exist.
        initData();
    }

    private void initData() {
        prefs = SharedPrefs.getDefault(this);
        userId = prefs.getString("userId", "");
        cashNum = getIntent().getStringExtra("cash_num");
        tv_money.setText(cashNum);
        acct = prefs.getString("APPALY_ALIPAY_ACCOUNT", "");
        apn = prefs.getString("APPALY_ALIPAY_NAME", "");

        if (!TextUtils.isEmpty(acct)){
            et_alipay.setText(acct);
            et_alipay.setSelection(acct.length());
        }
        if (!TextUtils.isEmpty(apn)){
            et_name.setText(apn);
        }
    }

    private void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        et_alipay = (EditText) findViewById(R.id.et_alipay);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // The button starts disabled and is only enabled by afterTextChanged or by a failed
        // submit.
        btn_submit.setOnClickListener(this);
        btn_submit.setEnabled(false);
        et_alipay.addTextChangedListener(this);
        et_name.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            submitWithdraw();
        }
    }

    /**
     * Values are trimmed before the check, while the watcher checks raw length. Input of only
     * spaces can enable the button but is rejected here with a toast.
     */
    private void submitWithdraw() {
        final String alipay = et_alipay.getText().toString().trim();
        final String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(alipay)) {
            EETOPINApplication.showToast2("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            EETOPINApplication.showToast2("姓名不能为空");
            return;
        }

        // Disabled while the request is in flight to block repeat submits; re-enabled on network
        // failure, unparsable reply or a non-zero status.
        btn_submit.setEnabled(false);
        HttpClient.post(this, Configuration.HTTP_HOST+"user/PutWithdrawCash",
                RequestParams.withdrawCash(userId, alipay, cashNum, name), new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handleWithdrawResponse(response, alipay, name);
                    }

                    @Override
                    public void onResponseFail(String response) {
                        btn_submit.setEnabled(true);
                    }
                });
    }

    private void handleWithdrawResponse(String response, String alipay, String name) {
        JSONObject result = DecryptionUtils.transtoObject(response);
        if (result == null) {
            btn_submit.setEnabled(true);
        }
        if (result != null) {
            JSONStatus status = JsonUtils.getStatus(result);
            if (status.getStatus_code() == 0) {
                // Saved only after status 0, so the next visit prefills the pair that succeeded.
                prefs.putString("APPALY_ALIPAY_ACCOUNT", alipay);
                prefs.putString("APPALY_ALIPAY_NAME", name);
                // Tells any registered receiver for this action to reload, before the result
                // screen opens and this one finishes.
                Intent intent = new Intent("ACTION_REFRESH_RICHPURCHASE");
                sendBroadcast(intent);
                Intent intent1 = new Intent();
                intent1.setClass(ApplyMoneyActivity.this, ResultActivity.class);
                intent1.putExtra("title", "申请结果");
                intent1.putExtra("ifSuccess", true);
                intent1.putExtra("msg", "您的申请将在五个工作日内审核并处理");
                startActivity(intent1);
                finish();
            } else {
                btn_submit.setEnabled(true);
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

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
        return "提现申请";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(et_alipay.length()>0 && et_name.length()>0){
            btn_submit.setEnabled(true);
        }else {
            btn_submit.setEnabled(false);
        }
    }
}
