/*
 * Changes the card's payment password through three 6-digit entries on one PasswordView: the
 * current password, then the new one, then the new one again. The pwdVerified and isFirstInput
 * flags choose which entry the current input is, and the input callback moves between them. Every
 * server call first fetches the server time. The password is joined with that time and
 * AES-encrypted before it is sent, once to verify the old password and once to update. The submit
 * button re-checks that the two new entries match before starting the update. A successful update
 * opens a result screen and closes this one.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

public class EggplantChangePwdActivity extends TitleBarActivity{
    private TextView noticeText;
    private Button submitButton;
    private TextView pwdNotEqualText;
    private PasswordView passwordView;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the current password exactly as typed. It is reused as the old password in the update
     * request, so it must stay unchanged after verification.
     */
    private String sessionKey="";
    /** 第一次输入的密码*/
    private String firstPwd = "";
    /** 第二次输入的密码*/
    private String secondPwd ="";
    /**
     * Meaningful only after verification: true while waiting for the first new entry, false while
     * waiting for the confirmation.
     */
    private boolean isFirstInput=true;
    private String bindNumber;
    private String userId;
    /**
     * 若验证原密码成功则改成true
     */
    private boolean pwdVerified = false;
    private SharedPrefs prefs;
    private String cardUserId;
    private String cardNo;

    @Override
    protected void setupButtons(ImageView iv_left, ImageView iv_right) {
        iv_left.setImageResource(R.drawable.nav_cancel);
    }

    @Override
    protected String getTitleText() {
        return "修改支付密码";
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cj_changepwd);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        initView();
        initData();
    }


    private void initData() {
        prefs = SharedPrefs
                .getDefault(this);
        userId = SharedPrefs.getNamed("sharedpref", this).getString("userId","");
        // bindNumber falls back to a fixed digit string when no value is stored. cardUserId is
        // sent as the user id in both requests.
        bindNumber=prefs.getString("bind_number","00000000000");
        cardUserId=prefs.getString("global_user_id","");
        cardNo = prefs.getString("TCCARD_NO", "");
    }

    private void initView() {
        noticeText = (TextView) findViewById(R.id.tv_notice);
        pwdNotEqualText = (TextView) findViewById(R.id.tv_pwdnotequle);
        passwordView = (PasswordView) findViewById(R.id.pv_password);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // The button stays hidden and disabled until the first new entry is taken.
        submitButton.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);

        passwordView.setInputCallBack(new PasswordView.PasswordInputCallback() {
            @Override
            public void onInputChanged(String pwd) {
                // Any change hides the mismatch notice from a previous attempt.
                pwdNotEqualText.setVisibility(View.GONE);
                //first//如果是要修改密码才考虑这种状态，即！pwdveriffied为true才考虑
                if(!pwdVerified&&pwd.length() == 6 ){
                    onFirstPwdEntered(pwd);
                }
                //second
                if(pwdVerified&&isFirstInput&&pwd.length() == 6){
                    noticeText.setText("请再次输入确认");
                    submitButton.setVisibility(View.VISIBLE);
                    firstPwd=pwd;
                    passwordView.clear();
                    isFirstInput=false;
                    submitButton.setVisibility(View.VISIBLE);
                }//third
                else if(pwdVerified&&!isFirstInput&&pwd.length() == 6){
                    submitButton.setEnabled(true);
                    secondPwd=pwd;
                    checkPwdMatch();
                }
                else{
                    submitButton.setEnabled(false);
                }
            }
        });
        //设置光标显示
        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        //设置软键盘弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void onFirstPwdEntered(String pwd) {
        sessionKey=pwd;
        // true sends the time to checkPassword instead of updatePassword.
        fetchServerTime(true);
    }

    /**
     * 验证原密码，发送给服务器验证
     * @param time 服务器时间
     */
    private void checkPassword(String time) {
        String sessionKeyEncyt = "";
        try {
            // The plaintext is the password followed by the time text. For example, "123456" with
            // time "T" becomes "123456T". If encryption throws, an empty string is sent.
            sessionKeyEncyt = AesEcb.Encrypt(sessionKey+time, "AES_KEY_16_CHARS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.postRequest(EggplantChangePwdActivity.this, Configuration.HTTP_HOST+"tcCard/CheckPwd",RequestParams.buildCheckPwdParams(cardUserId, sessionKeyEncyt, time, cardNo), new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {

            }

            @Override
            public void onResponseSuccess(String response) {
                handleCheckResponse(response);
            }
        });
    }

    private boolean checkPwdMatch() {
        // On a mismatch, both new entries are discarded and the flow returns to the first
        // new-password stage. pwdVerified stays true, so the old password is not asked for again.
        if (!secondPwd.equals(firstPwd)) {
            pwdNotEqualText.setVisibility(View.VISIBLE);
            noticeText.setText("请设置支付密码");
            isFirstInput=true;
            passwordView.clear();
            submitButton.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            firstPwd = "";
            secondPwd = "";
            return false;
        } else {
            return true;
        }
    }
    private void fetchServerTime(final boolean isCheck) {
        String url = Configuration.HTTP_HOST+"Index/Time";
        HttpClient.getRequest(EggplantChangePwdActivity.this,
                RequestParams.buildTimeParams(url,0), new ResponseCallback() {
                    @Override
                    public void onResponseFail(String error) {
                        Log.e("Tag",error);
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        JSONObject jo = DecryptionUtils.transtoObject(response);
                        if (jo == null) {//解析出现异常
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus jsonStatus = JsonUtils.getStatus(jo);
                        JSONObject jsonObject = JsonUtils.getBIZOBJ_JSONObject(jo);
                        // Only status 0 with a business object that has a "time" value continues.
                        // A missing key makes getString throw, which is only logged.
                        if (jsonStatus.getStatus_code() == 0) {
                            if(jsonObject!=null) {
                                try {
                                    String timestamp = jsonObject.getString("time");//得到服务器时间
                                    if(timestamp!=null) {

                                        // The same time value is used for both the encryption and
                                        // the request parameters.
                                        if (isCheck) { //判断是验证原密码还是修改密码
                                            checkPassword(timestamp);
                                        } else {
                                            updatePassword(timestamp);
                                        }
                                    }else{
                                        EETOPINApplication.showToast2("网络错误！");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                EETOPINApplication.showToast2("网络错误！");
                            }
                        }
                        else{
                            EETOPINApplication.showToast2(jsonStatus.getError_msg());
                        }
                    }
                });
    }

    /**
     * 验证原密码返回处理
     * @param response
     */
    private void handleCheckResponse(String response) {
        JSONObject jo = DecryptionUtils.transtoObject(response);
        if (jo == null) {//解析出现异常
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(jo);

        // Status 0 marks the old password as verified and clears the view for the new one. A reply
        // that can't be parsed returns with no message, so the user can only retype.
        if (jsonStatus.getStatus_code() == 0) {

            pwdVerified=true;
            noticeText.setText("请设置支付密码");
            passwordView.clear();
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(passwordView, 0);
            }

        } else if (jsonStatus.getStatus_code() == 2000) {//提示跳转至忘记密码
            new CustomDialog.AlertDialogBuilder(EggplantChangePwdActivity.this)
                    .setTitle("错误提示")
                    .setMessage(jsonStatus.getError_msg())
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    passwordView.clear();
                                    passwordView.requestFocus();
                                }
                            })
                    .setPositiveButton("忘记密码",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    passwordView.clear();
                                    dialog.dismiss();
                                     startActivity(new Intent(EggplantChangePwdActivity.this,EggplantResetPwdActivity.class));
                                }
                            }).create().show();

        } else {
            passwordView.clear();
            passwordView.requestFocus();
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(passwordView, 0);
            }
        }
    }

    protected void updatePassword(String time) {
        String oldEncyPwd="";
        String newEncyPwd="";

        try {
            // Both passwords are encrypted with the same fresh server time. firstPwd is used
            // because the submit check has already confirmed that it equals secondPwd.
            oldEncyPwd = AesEcb.Encrypt(sessionKey+time, "AES_KEY_16_CHARS");
            newEncyPwd = AesEcb.Encrypt(firstPwd + time, "AES_KEY_16_CHARS");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpClient.postRequest(EggplantChangePwdActivity.this, Configuration.HTTP_HOST+"TcCard/UpdatePayPw",RequestParams.buildUpdatePwdParams(oldEncyPwd, newEncyPwd, cardUserId, bindNumber, time), new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {

            }

            @Override
            public void onResponseSuccess(String response) {
                handleUpdateResponse(response);
            }
        });
    }

    protected void handleUpdateResponse(String response) {
        JSONObject jo = DecryptionUtils.transtoObject(response);
        if (jo == null) {//解析出现异常
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(jo);

        // Only status 0 leaves this screen. Other codes show the server message, keep the entries,
        // and let submit be pressed again.
        if (jsonStatus.getStatus_code() == 0) {
            setResult(true);
        } else {
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }
    /**
     * Passes the outcome flag, a message and a title to the result screen. It then finishes this
     * activity, so Back does not return to the cleared password form.
     */
    private void setResult(boolean ifSuccess){
        Intent intent = new Intent(this,ResultActivity.class);
        intent.putExtra("ifSuccess",ifSuccess);
        if (ifSuccess){
            intent.putExtra("msg", "支付密码修改成功");
        }else {
            intent.putExtra("msg", "支付密码修改失败");
        }
        intent.putExtra("title", "修改结果");
        startActivity(intent);
        finish();
    }



    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_submit:
                // The match is checked again here, since this is the last step before the new
                // password is sent.
                if(checkPwdMatch()){
                    fetchServerTime(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden using the password view's window token because the window asked
        // for it to be always visible.
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
        }
    }
}
