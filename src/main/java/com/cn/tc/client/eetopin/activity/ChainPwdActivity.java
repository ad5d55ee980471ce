/*
 * Runs a six-digit chain-asset password prompt and, after the server accepts the password,
 * performs one follow-up action chosen by the "from" extra: 1 opens key backup, 2 submits a
 * data-authorization answer, 3 imports data, and 4 creates an exchange order. A completed entry
 * calls fetchServerTime, then checkPassword, which encrypts the password together with the server
 * time and posts it. handlePasswordResult then branches to requestAward, importData or
 * createOrder, and each of their handle*Result methods shows a dialog or result screen, sends
 * refresh broadcasts and finishes related activities through their static instances. The loading
 * indicator is turned on when input completes and turned off on each failure path or when the
 * final response arrives. Extras read in initData and the encryptedPassword field are shared state
 * used across these asynchronous callbacks.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainPwdActivity extends TitleBarActivity {
    private PasswordView passwordView;
    /**
     * Set by checkPassword and passed on to every follow-up request; if encryption throws, it
     * keeps its previous value, which is the empty string on the first attempt.
     */
    private String encryptedPassword = "";
    private String userId;
    private SharedPrefs preferences;
    /**
     * Values 1 to 4 select the step that follows a successful check in handlePasswordResult; any
     * other value, including the default 0 when the extra is absent, matches no case.
     */
    private int from;
    private String title;
    private String des;

    /**
     * "1" means the user agreed, which leads to the award dialog; any other value leads to the
     * refused dialog. It is only read on the from == 2 path, while auzId is used for that path and
     * goodsId for from == 4.
     */
    private String authorizeAgree;
    private String goodsId;
    private String auzId;
    /**
     * Holds whichever dialog was created last, so onDestroy can dismiss it if it is still on
     * screen.
     */
    private CustomDialog dialog;

    private TextView desView;

    /**
     * The isFinishing check skips showing the dialog when the activity is already closing, because
     * Android cannot attach a dialog window to a finishing activity.
     */
    private void showRefusedDialog(){
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("已拒绝请求");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void showAwardDialog(){
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("数据授权成功");
        builder.setMessage("颐钻YCT +50");
        builder.setPositiveButton("领取奖励", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Both buttons close this screen and the medical list screen. "备份私钥" also continues to key
     * backup: it opens password setup if the "is_set_password" preference is not "1", and
     * otherwise opens this screen again with from = 1 so the key can be backed up after
     * verification.
     */
    private void showImportSuccessDialog(){
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle(getResources().getString(R.string.chain_import_success_title));
        builder.setMessage(getResources().getString(R.string.chain_import_success_message));
        builder.setPositiveButton("备份私钥", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                // activeInstance is a static reference that is null when that list screen is not
                // alive, so it is checked before finishing.
                Activity medicalListActivity = DataToChainMedicalListActivity.activeInstance;
                if (medicalListActivity != null) {
                    medicalListActivity.finish();
                }
                if(!preferences.getString("is_set_password", "").equals("1")) {
                    // 未设置过私钥支付密码
                    startActivity(new Intent(ChainPwdActivity.this, ChainSetPwdActivity.class));
                } else {
                    startActivity(ChainPwdActivity.newIntent(ChainPwdActivity.this,1));
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                Activity medicalListActivity = DataToChainMedicalListActivity.activeInstance;
                if (medicalListActivity != null) {
                    medicalListActivity.finish();
                }
            }
        });
        dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The plaintext is the six digits followed by the server time string. The same time is also
     * sent as a separate parameter so the check can be made against that timestamp. On success,
     * the time and the encrypted value are passed on so the follow-up request reuses them.
     */
    private void checkPassword(final String SerTime, final String password) {
        try {
            encryptedPassword = AesEcb.Encrypt(password + SerTime, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            EETOPINApplication.getInstance().showLoading2(this,false);
            e.printStackTrace();
        }

        String urlString = Configuration.HTTP_HOST + "chainAssetsPassword/passwordCheck";
        HttpClient.postRequest(
                urlString,
                RequestParams.getPasswordCheckParams(userId, encryptedPassword, SerTime),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String ret) {
                        handlePasswordResult(ret,SerTime,encryptedPassword);
                    }

                    @Override
                    public void onResponseFail(String error) {
                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                    }
                });
    }

    /**
     * The password argument here is the encrypted value produced by checkPassword, not the raw
     * digits, and serTime is the same server time used for the check.
     */
    private void requestAward(final String passowrd,final String serTime){
        String urlString = Configuration.HTTP_HOST + "chainAuthorizeData/getAward";
        HttpClient.postRequest(
                urlString,
                RequestParams.getAwardParams(userId,auzId,authorizeAgree,passowrd,serTime),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String ret) {
                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                        handleAwardResult(ret);
                    }

                    @Override
                    public void onResponseFail(String error) {
                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                    }
                });
    }

    private void importData(final String password,final String serTime){
        String urlString = Configuration.HTTP_HOST + "chainDataToChain/import";
        HttpClient.postRequest(
                urlString,
                RequestParams.getImportParams(userId,password,serTime),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String ret) {
                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                        handleImportResult(ret);
                    }

                    @Override
                    public void onResponseFail(String error) {
                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                    }
                });
    }

    /**
     * Gets the server time that checkPassword mixes into the encrypted password. Every failure
     * branch hides the loading indicator, and only a status of 0 with a "time" value continues to
     * checkPassword, with the indicator still shown.
     */
    private void fetchServerTime(final String password) {
        String urlString = Configuration.HTTP_HOST + "Index/Time";
        HttpClient.getRequest(
                RequestParams.buildGetUrl(urlString,0),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String ret) {

                        JSONObject jsonObj = DecryptionUtils.transtoObject(ret);
                        if(jsonObj == null) {
                            EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(jsonObj);
                        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
                        if (status.getStatus_code() == 0) {
                            if(bizObj != null) {
                                try {
                                    String serTime;
                                    // getString throws a JSONException, caught below, when "time"
                                    // is missing, so the null branch is a second guard.
                                    serTime = bizObj.getString("time");
                                    if(serTime != null){
                                        checkPassword(serTime,password);
                                    }else{
                                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                                        EETOPINApplication.showToast2("网络错误！");
                                    }
                                } catch (JSONException e) {
                                    EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                                    e.printStackTrace();
                                }
                            }else {
                                EETOPINApplication.showToast2("网络错误！");
                                EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                            }
                        }else{
                            EETOPINApplication.showToast2(status.getError_msg());
                            EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                        }
                    }

                    @Override
                    public void onResponseFail(String error) {
                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                    }
                });
    }

    private void createOrder(final String password, final String serTime){
        String urlString = Configuration.HTTP_HOST + "chainScoreMall/createOrder";
        HttpClient.postRequest(
                urlString,
                RequestParams.getCreateOrderParams(userId,goodsId,password,serTime),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String ret) {
                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                        handleOrderResult(ret);
                    }

                    @Override
                    public void onResponseFail(String error) {
                        EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,false);
                    }
                });
    }

    /**
     * Opens ResultActivity in its success layout with the order details, then finishes this screen
     * so that Back does not return to the password prompt.
     */
    private void showExchangeResult(String orderId,String hospitalName,String subhospitalId){
        Intent i = new Intent(this,ResultActivity.class);
        i.putExtra("ifSuccess",true);
        i.putExtra("title","兑换成功");
        i.putExtra("msg","yeah，成功了");
        i.putExtra("backbtnVisible",false);
        i.putExtra("yuyueBtnVisible",true);
        i.putExtra("orderId",orderId);
        i.putExtra("hospitalName",hospitalName);
        i.putExtra("subhospitalId",subhospitalId);
        i.putExtra("fromChainScoreMall",true);
        startActivity(i);
        ChainPwdActivity.this.finish();
    }

    /**
     * Only "from" is set, so title, des, authorizeAgree, goodsId and auzId arrive as null;
     * initData then shows an empty title and leaves the description unchanged.
     */
    public static Intent newIntent(Context packageContext, int from){
        Intent intent = new Intent();
        intent.setClass(packageContext, ChainPwdActivity.class);
        intent.putExtra("from",from);
        return intent;
    }

    @Override
    protected void setupButtons(ImageView backBtn, ImageView menuBtn) {
        backBtn.setImageResource(R.drawable.nav_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chain_pwd);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard was forced visible in initView through SOFT_INPUT_STATE_ALWAYS_VISIBLE, so
        // it is hidden here when the screen goes away.
        InputMethodManager imm = (InputMethodManager) ChainPwdActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
        // A dialog that is still showing is dismissed so that its window does not outlive the
        // activity.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
        dialog = null;
    }

    /**
     * A rejected or unreadable reply clears the entered digits so the user can type the password
     * again. For cases 2 to 4 the loading indicator stays on here and is hidden by the callback of
     * the follow-up request; case 1 hides it immediately because it makes no request.
     */
    private void handlePasswordResult(String ret, String SerTime, String password){
        JSONObject jsonObj = DecryptionUtils.transtoObject(ret);
        if(jsonObj == null) {
            EETOPINApplication.getInstance().showLoading2(this,false);
            EETOPINApplication.showToast2(getString(R.string.net_error));
            passwordView.clearPassword();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObj);
        if (status.getStatus_code() == 0) {
            // 密码验证成功
            switch(from){
                case 1:     // 备份私钥
                    EETOPINApplication.getInstance().showLoading2(this,false);
                    // A description containing "找回" marks the recovery flow, which gets an extra
                    // toast before the backup screen opens.
                    if(!TextUtils.isEmpty(des) && des.contains("找回")){
                        EETOPINApplication.showToast2("找回成功");
                    }
                    startActivity(new Intent(ChainPwdActivity.this, BackupKeyActivity.class));
                    finish();
                    break;
                case 2:     // 认证授权
                    requestAward(password,SerTime);
                    break;
                case 3:     // 导入
                    importData(password,SerTime);
                    break;
                case 4:
                    //兑换
                    createOrder(password,SerTime);
                    break;
                default:
                    break;
            }
        } else {
            EETOPINApplication.getInstance().showLoading2(this,false);
            passwordView.clearPassword();
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Success needs two checks: the outer status_code must be 0 and the BIZOBJ statusCode must be
     * "1". For example, an outer 0 with statusCode "2" shows statusMsg as a toast, while an outer
     * 0 with an empty statusCode or a missing BIZOBJ shows nothing.
     */
    private void handleOrderResult(String ret){
        JSONObject jsonObj = DecryptionUtils.transtoObject(ret);
        if(jsonObj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObj);
        JSONObject BIZOBJ = JsonUtils.getBIZOBJ_JSONObject(jsonObj);

        if(status.getStatus_code() == 0){
            if(BIZOBJ != null){
                String statusCode = BIZOBJ.optString("statusCode");
                String statusMsg = BIZOBJ.optString("statusMsg");
                String orderId = BIZOBJ.optString("orderSn");
                String hospitalName = BIZOBJ.optString("subhospitalName");
                String subhospitalId = BIZOBJ.optString("subhospitalId");
                if(!TextUtils.isEmpty(statusCode)){
                    if(statusCode.equals("1")){
                        showExchangeResult(orderId,hospitalName,subhospitalId);
                        // showExchangeResult has already started the result screen, so closing the
                        // goods list here leaves that result screen on top. The two broadcasts
                        // then tell listeners that the exchange succeeded and that chain pages
                        // should refresh.
                        if(ChainGoodsListActivity.instance != null) {
                            ChainGoodsListActivity.instance.finish();
                        }
                        sendBroadcast(new Intent("ACTION_EXCHANGE_SUCCESS"));
                        sendBroadcast(new Intent("ACTION_REFRESH_CHAIN_ACTIVITY"));
                    }else{
                        EETOPINApplication.showToast2(statusMsg);
                    }
                }
            }
        }else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * When the outer status is 0, both an agreement and a refusal count as handled. Either way, a
     * broadcast carrying auzId as "deleteId" lets listeners drop that authorization, and the
     * detail page is closed if it is open. Only an agreement also sends the chain refresh
     * broadcast.
     */
    private void handleAwardResult(String ret){
        JSONObject jsonObj = DecryptionUtils.transtoObject(ret);
        if(jsonObj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObj);

        if(status.getStatus_code() == 0){
            if(authorizeAgree.equals("1")){
                showAwardDialog();
                sendBroadcast(new Intent("ACTION_REFRESH_CHAIN_ACTIVITY"));
            }else{
                showRefusedDialog();
            }
            Intent intent = new Intent("action_refresh_authorizenum");
            intent.putExtra("deleteId",auzId);
            sendBroadcast(intent);
//            数据授权详情页
            if(ChainAuthorizeDetailActivity.instance != null) {
                ChainAuthorizeDetailActivity.instance.finish();
            }
        }else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * The chain refresh broadcast is sent whenever the outer status is 0, even if BIZOBJ is
     * missing or its statusCode is not "1"; only a statusCode of "1" opens the success dialog.
     */
    private void handleImportResult(String ret){
        JSONObject jsonObj = DecryptionUtils.transtoObject(ret);
        if (jsonObj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObj);
        JSONObject BIZOBJ = JsonUtils.getBIZOBJ_JSONObject(jsonObj);

        if (status.getStatus_code() == 0) {
            if(BIZOBJ != null) {
                String statusCode = BIZOBJ.optString("statusCode");
                String statusMsg = BIZOBJ.optString("statusMsg");
                if(statusCode.equals("1")){
                    showImportSuccessDialog();
                }else {
                    EETOPINApplication.showToast2(statusMsg);
                }
            }
            sendBroadcast(new Intent("ACTION_REFRESH_CHAIN_ACTIVITY"));
        }else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Must run after initView, because it writes into desView, and after super.onCreate, which
     * provides titleView. The title from the extra replaces the empty text returned by
     * getTitleText.
     */
    private void initData() {
        preferences = SharedPrefs.getInstance("sharedpref", this);
        userId = preferences.getString("userId", "");
        from = getIntent().getIntExtra("from",0);
        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");
        authorizeAgree = getIntent().getStringExtra("authorizeAgree");
        goodsId = getIntent().getStringExtra("goodsId");
        auzId = getIntent().getStringExtra("auzId");

        if(!TextUtils.isEmpty(des)){
            desView.setText(des);
        }
        if(title == null){
            titleView.setText("");
        }else {
            titleView.setText(title);
        }
    }

    private void initView() {
        passwordView = (PasswordView) findViewById(R.id.pv_password);
        desView = (TextView) findViewById(R.id.tv_des);
        TextView forgetPwd = (TextView) findViewById(R.id.tv_forget);
        forgetPwd.setOnClickListener(this);
        passwordView.setInputCallBack(new PasswordView.PasswordInputCallback() {
            @Override
            public void onInputComplete(String str) {
                // 输入满 6 位后先获取服务器时间再校验密码
                if (str.length() == 6) {
                    EETOPINApplication.getInstance().showLoading2(ChainPwdActivity.this,true);
                    fetchServerTime(str);
                }
            }
        });

        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        // Keeps the soft keyboard open so the user can type digits into PasswordView straight
        // away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View paramView) {
        super.onClick(paramView);
        switch (paramView.getId()) {
            case R.id.tv_forget:
                // Opens the password reset screen without finishing this one, so the user returns
                // to the prompt afterwards.
                startActivity(new Intent(ChainPwdActivity.this, ChainResetPwdActivity.class));
                break;
            default:
                break;
        }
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
        // The title starts empty; initData later fills in the title passed by the caller.
        return "";
    }
}
