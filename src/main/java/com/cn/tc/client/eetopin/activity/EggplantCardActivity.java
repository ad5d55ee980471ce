/*
 * Shows the card's feature menu and keeps the card's state current by asking the server for card
 * info on every resume. The reply fills the status, password status, balance, card number and
 * merchant link fields, and stores some of them in the default preferences. The single click
 * handler then reads those fields to decide whether to act. Most features show a toast and stop
 * when the status is 4. A comma-free feature-flag string, saved earlier under "OTHERFUNC_FLAG",
 * hides four of the rows.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillRecordActivity;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EggplantCardActivity extends TitleBarActivity{
    //卡状态
    private int cardStatus = -1;
    //支付密码状态，0为未设置
    private int pwdStatus = -1;

    private RelativeLayout paymentLayout;
    private RelativeLayout rechargeLayout;
    private RelativeLayout medicalPayLayout;
    private RelativeLayout changePwdLayout;
    private RelativeLayout consumeDetailLayout;
    private RelativeLayout paySettingLayout;
    private RelativeLayout flowDetailsLayout;
    private RelativeLayout scanPayLayout;
    private RelativeLayout merchantLayout;
    private RelativeLayout resetPwdLayout;
    
    private TextView cardNumView;
    /**
     * Taken from the launching intent's "card" extra and only passed on to the info screen.
     */
    private EggplantCard card;
    private String globalUserId;
    private String bindNumber;
    private String cardNo;
    private String userId;
    /**
     * Sent with the user id in every card info request.
     */
    private String deviceUuid;
    /** 商家的url*/
    private String merchantUrl;
    /**
     * Filled from the first "binding" entry and handed to the recharge screen.
     */
    private float balance;//余额

    @Override
    protected void setupButtons(ImageView iv_left, ImageView iv_right) {
        iv_left.setImageResource(R.drawable.nav_leftbai);
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_main));
    }

    @Override
    protected String getTitleText() {
        return "茄子卡";
    }

    @Override
    protected void onRightClick() {


    }
    @Override
    protected void onLeftClick() {
         finish();
    }
    @Override
    protected void setupTitleView(TextView tv_title) {
        super.setupTitleView(tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eggplant_card);
        initView();
        initData();
    }

    private void initData() {
        card= (EggplantCard) getIntent().getSerializableExtra("card");
        // All three values default to the empty string when the named preferences hold no entry.
        globalUserId = SharedPrefs.getNamed("sharedpref", this).getString("global_user_id", "");
        bindNumber = SharedPrefs.getNamed("sharedpref", this).getString("bind_number", "");
        userId=SharedPrefs.getNamed("sharedpref", this).getString("userId","");
        deviceUuid=UUID.getDeviceUUID(EggplantCardActivity.this);
    }

    private void initView() {
        paymentLayout = (RelativeLayout) findViewById(R.id.rl_payment);
        rechargeLayout = (RelativeLayout) findViewById(R.id.rl_recharge);
        medicalPayLayout = (RelativeLayout) findViewById(R.id.layout_medicalpay);
        changePwdLayout = (RelativeLayout) findViewById(R.id.layout_changepassword);
        paySettingLayout = (RelativeLayout) findViewById(R.id.rl_paysetting);
        consumeDetailLayout = (RelativeLayout) findViewById(R.id.rl_consume_detail);
        flowDetailsLayout = (RelativeLayout) findViewById(R.id.rl_flowdetails);
        scanPayLayout = (RelativeLayout) findViewById(R.id.rl_scan_pay);
        merchantLayout = (RelativeLayout) findViewById(R.id.layout_merchant);
        RelativeLayout kefuLayout = (RelativeLayout) findViewById(R.id.layout_tel);
        cardNumView = (TextView) findViewById(R.id.card_num);
        resetPwdLayout = (RelativeLayout) findViewById(R.id.layout_resetpwd);

        // Every row registers the activity itself, so each tap goes through onClick below and is
        // told apart by view id.
        paymentLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        medicalPayLayout.setOnClickListener(this);
        changePwdLayout.setOnClickListener(this);
        paySettingLayout.setOnClickListener(this);
        consumeDetailLayout.setOnClickListener(this);
        flowDetailsLayout.setOnClickListener(this);
        scanPayLayout.setOnClickListener(this);
        merchantLayout.setOnClickListener(this);
        resetPwdLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        findViewById(R.id.rl_info).setOnClickListener(this);
        
        //判断茄子卡常用功能
        String func = SharedPrefs.getNamed("OTHERFUNC_FLAG", EggplantCardActivity.this).getString("otherfunc", "");
        if(func.contains("JwPayPwd")){
        	changePwdLayout.setVisibility(View.GONE);
        }else{
        	changePwdLayout.setVisibility(View.VISIBLE);
        }
        if(func.contains("JwPaySetting")){
        	paySettingLayout.setVisibility(View.GONE);
        }else{
        	paySettingLayout.setVisibility(View.VISIBLE);
        }
        if(func.contains("JwMerchant")){
        	merchantLayout.setVisibility(View.GONE);
        }else{
        	merchantLayout.setVisibility(View.VISIBLE);
        }
        if(func.contains("JwResetPayPwd")){
        	resetPwdLayout.setVisibility(View.GONE);
        }else{
        	resetPwdLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The info is fetched again on each resume, so a status or password changed on a
        // sub-screen shows up on return. The stored card number is drawn at once and drawn again
        // once the reply arrives.
        fetchCardInfo(null);
        showCardNum();
    }

    /**
     * When callback is null, the reply handler redraws the card number. Otherwise it runs the
     * callback instead. The only call here passes null.
     */
    private void fetchCardInfo(final CardCallback callback) {

        String url = Configuration.HTTP_HOST + "index/person";

            // A failed request changes nothing on screen, and the fields keep their last values.
            HttpClient.getRequest(EggplantCardActivity.this,
                    RequestParams.buildCardInfoParams(url, globalUserId, deviceUuid), new ResponseCallback() {
                        @Override
                        public void onResponseFail(String error) {
                        }

                        @Override
                        public void onResponseSuccess(String response) {

                            handleCardInfo(response, callback);
                        }
                    });

    }

    /**
     * Also overwrites the cardNo field with the stored value, so the recharge check uses whatever
     * is stored under this key.
     */
    private void showCardNum() {
        cardNo = SharedPrefs.getNamed("sharedpref", this).getString("TCCARD_NO", "");
        cardNumView.setText("卡号 " + AppUtils.getCardNum(cardNo));
    }

    /**
     * A hook run after the reply has been parsed and saved, in place of the default card-number
     * redraw.
     */
    interface CardCallback {
        public void callback();
    }

    private void openWebsite(String str) {
        // Links that fail the http check are dropped without any message.
        if (!AppUtils.isHttpUrl(str)) {
            return;
        }

        Intent intent = new Intent(this, WebViewActivity.class);

        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");

        // The page address is rebuilt by AppUtils with the bind number and user id, and then shown
        // in the in-app web view.
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(str,bindNumber, userId,null));

        startActivity(intent);
    }
    protected void handleCardInfo(String response, CardCallback callback) {
        JSONObject jo = DecryptionUtils.transtoObject(response);
        if (jo == null) {//解析出现异常
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jo);

        // Only status 0 is parsed. Any other code shows the server's error text and leaves every
        // field as it was.
        if (status.getStatus_code() == 0) {
            JSONObject bizobj_JSONObject = JsonUtils.getBIZOBJ_JSONObject(jo);
            /** 用户积分数*/
            int integral = 0;
            /** 现金券张数*/
            int cash_coupon = 0;
            // With no business object, nothing is saved and the card number is not redrawn.
            if (bizobj_JSONObject != null) {

                try {
                    integral = bizobj_JSONObject.optInt("integral", 0);
                    cash_coupon = bizobj_JSONObject.optInt("cash_coupon", 0);
                    JSONArray bindingArray = bizobj_JSONObject
                            .optJSONArray("binding");
                    // Only the first bound entry is read. When there is none, only the status of
                    // the first unbound entry is taken, so the other fields keep their previous
                    // values.
                    if (bindingArray!=null&&bindingArray.length() > 0) {
                        cardNo = bindingArray.getJSONObject(0).optString("card_no");
                        // optString returns "" for a missing key, and parseInt("") throws. The
                        // catch below handles it. For example, if "pwd_status" is absent, cardNo
                        // is already updated, but the balance, status, merchant link and all three
                        // preference writes are skipped.
                        pwdStatus = Integer.parseInt(bindingArray.getJSONObject(0).optString("pwd_status"));
                        balance = (float) bindingArray.getJSONObject(0).optDouble("balance", 0.0);
                        cardStatus = Integer.parseInt(bindingArray.getJSONObject(0).optString("status"));
                        merchantUrl = bindingArray.getJSONObject(0).optString("mer_url");
                        SharedPrefs.getDefault(EggplantCardActivity.this).putString("TCCARD_NO", bindingArray.getJSONObject(0).optString("card_no"));
                        SharedPrefs.getDefault(EggplantCardActivity.this).putInt("TCCARD_PWD_STATUS", pwdStatus);

                        // The "flag" value defaults to 0 when absent.
                        SharedPrefs.getDefault(EggplantCardActivity.this).putInt("TCCARD_PWD_PAYFREE", bindingArray.getJSONObject(0).optInt("flag"));
                    } else {
                        JSONArray notBindingArray = bizobj_JSONObject.optJSONArray("nobinding");
                        if (notBindingArray!=null&&notBindingArray.length() > 0) {
                            cardStatus = Integer.parseInt(notBindingArray.getJSONObject(0).optString("status"));

                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e){
                    e.printStackTrace();
                }
                //保存用户信息到本地
                SharedPrefs.getDefault(EggplantCardActivity.this).putInt("USER_INTEGRAL", integral);
                SharedPrefs.getDefault(EggplantCardActivity.this).putInt("CASH_COUPON", cash_coupon);
                SharedPrefs.getDefault(EggplantCardActivity.this).putInt("TCCARD_STATUS", cardStatus);

                if(callback == null) {
                    showCardNum();
                } else {
                    callback.callback();
                }
            }
        }else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_payment://支付
                // The parse is just the constant 4, the value treated as frozen. Payment,
                // recharge, password change, medical pay, info, scan pay and password reset all
                // stop here with the same toast.
                if(cardStatus==Integer.parseInt("4")){
                    EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
                    return;
                }
                // A card with status 0 and password status 0 is sent to set a password first. Any
                // other pair, including the starting -1 values before a reply arrives, opens the
                // payment-code screen.
                if (cardStatus==0&&pwdStatus==0){
                    startActivity(new Intent(EggplantCardActivity.this,EggplantSetPassWordActivity.class));
                }else {
                    startActivity(new Intent(EggplantCardActivity.this,EggplantPaymentCodeActivity.class));
                }
                break;
            case R.id.rl_recharge://充值
                if(cardStatus==Integer.parseInt("4")){
                    EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
                    return;
                }
                //判断是否绑定了实体卡，绑定过进行充值相关操作
                if(!TextUtils.isEmpty(cardNo)){
                    Intent intent = new Intent(this,ChongzhiActivity.class);

                    intent.putExtra("balance", balance);
                    intent.putExtra("card_no", cardNo);
                    startActivity(intent);
                }
                break;
            case R.id.layout_changepassword://修改支付密码
                if(cardStatus==Integer.parseInt("4")){
                    EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
                    return;
                }
                openChangePwd();
                break;
            case R.id.layout_medicalpay://医保支付
                if(cardStatus==Integer.parseInt("4")){
                    EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
                    return;
                }
                startActivity(new Intent(EggplantCardActivity.this,ScanMedicalPayActivity.class));
                break;
            // Pay settings, consumption records and flow details have no frozen-status check.
            case R.id.rl_paysetting://支付设置
                startActivity(new Intent(EggplantCardActivity.this, PaySettingActivity.class));
                break;
            case R.id.rl_consume_detail://消费充值记录
                startActivity(new Intent(EggplantCardActivity.this,ConsumerDetailActivity.class));
                break;
            case R.id.rl_flowdetails://流水明细
                startActivity(new Intent(EggplantCardActivity.this,BillRecordActivity.class));
                break;
            case R.id.rl_info://茄子卡信息
                if(cardStatus==Integer.parseInt("4")){
                    EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
                    return;
                }
                Intent intent=new Intent(EggplantCardActivity.this,TccardInfoActivity.class);
                intent.putExtra("card",card);
                startActivity(intent);
                break;
            case R.id.rl_scan_pay://扫码支付
                if(cardStatus==Integer.parseInt("4")){
                    EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
                    return;
                }
                startActivity(new Intent(EggplantCardActivity.this,ScanBusinessToPayActivity.class));
                break;
            case R.id.layout_merchant://商家管理入口
                // An empty link does nothing, and openWebsite further drops anything that isn't an
                // http URL.
                if(!TextUtils.isEmpty(merchantUrl)){
                    openWebsite(merchantUrl);
                }
                break;
            case R.id.layout_tel://客服电话
                // ACTION_DIAL only fills in the dialer and does not place the call. The two
                // catches cover a device with no dialer and a denied permission, each shown as a
                // short toast.
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    this.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.function_nosupport, Toast.LENGTH_SHORT).show();
                } catch (SecurityException e) {
                    Toast.makeText(this, R.string.permission_denial, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_resetpwd://重置支付密码
                if(cardStatus==Integer.parseInt("4")){
                    EETOPINApplication.showToast2("茄子卡已冻结，不能使用该功能。");
                    return;
                }
                startActivity(new Intent(EggplantCardActivity.this,EggplantResetPwdActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the change-password screen with no extras. That screen reads the card number and ids
     * from preferences itself.
     */
    private void openChangePwd() {
       Intent intent=new Intent();
        intent.setClass(EggplantCardActivity.this,EggplantChangePwdActivity.class);
        startActivity(intent);
    }
}
