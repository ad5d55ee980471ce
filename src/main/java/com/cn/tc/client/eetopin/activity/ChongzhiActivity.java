/*
 * Lets the user top up a card balance in whole yuan through WeChat Pay, up to a combined ceiling
 * of 5000. onCreate registers the WeChat API and reads the current balance and card number from
 * the launching intent. Tapping the button checks the amount and the installed WeChat version,
 * then posts an order request with the amount times 100. On a successful response,
 * handlePayResponse fills a PayReq from the returned fields and hands it to WeChat. The money
 * field carries the entered amount from the submit step into that response handler.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class ChongzhiActivity extends TitleBarActivity {
    private Button btn_chongzhi;//充值
    private EditText edittext_money;
    private TextView txt_remind;

    /**
     * Comes from the "balance" intent extra and defaults to 0 when absent; every limit check
     * subtracts it from or adds it to 5000.
     */
    private float balance;
    private String card_no;

    private IWXAPI api;
    /**
     * Holds the last parsed whole-yuan amount; submitRecharge sets it and handlePayResponse reads
     * it again when the order response arrives.
     */
    private int money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chongzhi_activity);
        // The API object is created and registered here, before any click can reach
        // submitRecharge, which relies on it for getWXAppSupportAPI and sendReq.
        api = WXAPIFactory.createWXAPI(this, null); //this代表当前activity
        api.registerApp("WX_APP_ID_PLACEHOLDER");//在微信中注册app
        initView();
        initData();
    }

    private void initView() {
        edittext_money = (EditText) findViewById(R.id.edittext_money);
        txt_remind = (TextView) findViewById(R.id.txt_remind);
        btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
        btn_chongzhi.setOnClickListener(this);
    }

    private void initData() {
        balance = getIntent().getFloatExtra("balance", 0);
        card_no = getIntent().getStringExtra("card_no");
        // The hint and the reminder show the same headroom figure, e.g. a balance of 1234.5 gives
        // "3765.50"; the reminder only becomes visible once an amount exceeds the cap.
        edittext_money.setHint("最高还能再充值" + String.format("%.2f", 5000 - balance) + "元");
        txt_remind.setText("最高还能再充值" + String.format("%.2f", 5000 - balance) + "元");
    }


    @Override
    public void onClick(View clickView) {
        super.onClick(clickView);
        switch (clickView.getId()) {
            case R.id.btn_chongzhi:
                submitRecharge();
                break;
        }
    }

    /**
     * 输入后，只能再输入到5000为止
     */
    private void submitRecharge() {
        String money_yuan = edittext_money.getText().toString().trim();
        if (TextUtils.isEmpty(money_yuan)) {
            return;
        }
        // Only whole yuan are accepted; text such as "12.5" makes parseInt throw
        // NumberFormatException, and the tap then does nothing.
        try {
            money = Integer.parseInt(money_yuan);
        } catch (NumberFormatException e) {
            return;
        }

        // An amount that makes the total exactly 5000 is allowed. For example, with a balance of
        // 4900, an input of 100 passes, while 150 gives 5050 and only reveals the reminder.
        if (money + balance > 5000) {
            txt_remind.setVisibility(View.VISIBLE);
            return;
        }
        if (money == 0) {
            return;
        }
        // WeChat Pay is attempted only when the installed client reports an API level at or above
        // this threshold; otherwise the user is asked to update.
        boolean isP = api.getWXAppSupportAPI() >= 0x22000001;
        if (!isP) {//判断当前版本是否支持微信支付
            EETOPINApplication.showToast2("请安装最新版的微信客户端");
            return;
        }
        String url = Configuration.HTTP_HOST + "TcCard/CreateRechargeOrder";
        // The amount goes out as a string of money times 100, so 50 yuan is sent as "5000". The
        // failure callback is empty, so a failed request gives no feedback.
        HttpClient.postWithFlag(ChongzhiActivity.this, url, RequestParams.rechargeOrderParams(url, (money * 100) + "", card_no), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handlePayResponse(result);
            }

            @Override
            public void onResponseFail(String errorMsg) {
            }

        }, false);
    }

    protected void handlePayResponse(String result) {
        JSONObject obj = DecryptionUtils.transtoObject(result);
        if (obj == null) {
            EETOPINApplication.showToast2("网络错误");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        JSONObject data = JsonUtils.getBIZOBJ_JSONObject(obj);
        // Payment starts only when the status is 0 and a business object is present; status 0 with
        // no data ends silently.
        if (status.getStatus_code() == 0) {
            if (data != null) {
                ((EETOPINApplication) getApplication()).setSelectedIndex(money);
                PayReq req = new PayReq();
                // optString returns an empty string for a missing key, so the request is still
                // sent with any absent field left blank.
                req.appId = data.optString("appid");
                req.partnerId = data.optString("partnerid");
                req.prepayId = data.optString("prepayid");
                req.nonceStr = data.optString("noncestr");
                req.timeStamp = data.optString("timestamp");
                req.packageValue = data.optString("package");
                req.sign = data.optString("sign");
                api.sendReq(req);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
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
        return "充值";
    }
}
