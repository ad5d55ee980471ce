/*
 * Signs a user in with an account and password, saves the returned profile and company data to
 * SharedPrefs, then opens the main screen or a phone-verification screen. The button calls login,
 * which checks the password length, offers a hidden environment picker and checks the network
 * before posting to login/in. The reply passes through handleLoginResponse and handleLoginBody,
 * which save the user record and the first-login mark, then take either the company path
 * (handleCompanies, saveCompanyInfo) or the personal path. onActivityResult picks the flow back up
 * after MobileIdentifyActivity returns. userToken, bindNumber, firstLoginFlag and account are
 * shared across these steps, and the launching intent's logout and conflict flags, a finish
 * broadcast and an SMS switch check run alongside.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.android.pushservice.PushManager;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.Company;
import com.cn.tc.client.eetopin.entity.CompanyList;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.push.PushConfig;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private LinearLayout loginLayout;
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetPwdText;
    private SharedPrefs prefs;

    /**
     * Loaded from "sharedpref_others" in initData and sent with every login request.
     */
    private String baiduChannelId;
    private ArrayList<Company> companyList;
    /**
     * Filled first from the user record by saveUserInfo, then replaced from the first company by
     * handleCompanies; together they decide whether phone verification is needed.
     */
    private String userToken, bindNumber;
    private int firstLoginFlag;
    /**
     * Starts as the remembered account from initData and is replaced by the username at each
     * login; it keys the first-login record and the analytics sign-in.
     */
    private String account;

    private final int REQUEST_EXIT = 0;
    /**
     * Used when a non-admin company user is sent to phone verification; on success login runs
     * again.
     */
    private final int REQUEST_RELOGIN = 1;
    /**
     * Used on the personal path; on success the main screen opens directly.
     */
    private final int REQUEST_IDENTIFY = 2;
    private String savedAccount, savedPassword;
    private boolean fromRegister = false;

    private boolean loginPending = false;// 正在登录中

    class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on each keystroke in either field, so the button is enabled only while both
            // fields hold text.
            if (isInputFilled())
                loginButton.setEnabled(true);
            else
                loginButton.setEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * 处理登录成功，跳到首页
     */
    private void enterMainActivity() {

        // Ties later analytics events to the account that just logged in.
        MobclickAgent.onProfileSignIn(account);

        // 启动百度推送 pushsdk
        PushManager.startWork(LoginActivity.this,
                0,
                PushConfig.getMetaValue(this, "api_key"));
        // The statistics call ignores its result, so a failure there never blocks entry.
        updateLoginStatistics();

        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing here keeps Back on the main screen from returning to the login form.
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports it is active, using the login
        // button's window token.
        boolean isOpen = inputManager.isActive();
        if (isOpen) {
            inputManager.hideSoftInputFromWindow(loginButton.getApplicationWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }


    /** 处理登录响应数据 */
    private void handleLoginBody(JSONObject jsonObject) {
        // Element 0 of this array is the user record and element 1 is the company list; an empty
        // or missing array stops the login with a toast.
        JSONArray bizJsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        if( bizJsonArray == null || bizJsonArray.length() <= 0 ){
            EETOPINApplication.showToast("登陆数据出错，请重新登陆！");
            return;
        }
        // bizobj_userinfo
        // bizobj_company

        if( !saveUserInfo(bizJsonArray) ){
            EETOPINApplication.showToast("登陆数据出错，请重新登陆！");
            return;
        }

        // After registration the saved credentials are stored; otherwise the trimmed text of the
        // two fields is stored.
        if( fromRegister ){
            firstLoginFlag = 0;
            prefs.putString("USER_ACCOUNT", savedAccount);
            prefs.putString("password", savedPassword);

            sendFinishRegisterBroadcast();
        }else{
            prefs.putString("USER_ACCOUNT", accountInput.getText().toString().trim());
            prefs.putString("password", passwordInput.getText().toString().trim());

        }
        // 记录该账号是否为首次登录
        SharedPrefs accountPrefs = new SharedPrefs("sharedpref_account", this);
        // The per-account record in "sharedpref_account" defaults to "0". For example, on account
        // A's first login "0" is read, so A is marked "1" and FIRST_LOGIN becomes true; on the
        // next login "1" is read and FIRST_LOGIN is false.
        String first_time_login = accountPrefs.getString(account, "0");
        if (!first_time_login.equals("1")) {// 设置这个flag，用于判断是否第一次登陆
            accountPrefs.putString(account, "1");
            SharedPrefs prefs1 = new SharedPrefs("sharedpref_others", this);
            prefs1.putBoolean("FIRST_LOGIN", true);
        } else {
            SharedPrefs prefs1 = new SharedPrefs("sharedpref_others", this);
            prefs1.putBoolean("FIRST_LOGIN", false);
        }
        // 处理企业列表
        JSONArray companyArray = bizJsonArray.optJSONArray(1);
        if( companyArray != null && companyArray.length() > 0 ){
            prefs.putBoolean("is_personal", false);
            if (!handleCompanies( companyArray)) {
                EETOPINApplication.showToast("登陆数据出错，请重新登陆！");
                return;
            }
        }else{
            // Personal accounts are stored with ent_id "0".
            prefs.putString("ent_id", "0");
            prefs.putBoolean("is_personal", true);

            // saveUserInfo leaves firstLoginFlag at 0, so the middle test is always true and this
            // reduces to a non-empty bindNumber. For example, a bindNumber of "" opens
            // MobileIdentifyActivity, while any non-empty value goes straight to the main screen.
            if (!TextUtils.isEmpty(bindNumber) && (firstLoginFlag != 1 || TextUtils.isEmpty(userToken))) {

                enterMainActivity();

            } else{
                Intent intent = new Intent(LoginActivity.this,
                        MobileIdentifyActivity.class);
                intent.putExtra("bind_number",
                    bindNumber);
                startActivityForResult(intent, REQUEST_IDENTIFY);
            }
        }

    }


    /** 检测短信开关开启还是关闭*/
    private void checkSmsSwitch(){
        // Failures are ignored, so the stored switch_sms value keeps whatever was last saved.
        HttpClient.execute(RequestParams.buildSwitchRequest(Configuration.HTTP_HOST+"index/switch", "sms"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseStr) {
                handleSmsSwitchResponse( responseStr );
            }

            @Override
            public void onResponseFail(String errorMsg) {

            }
        });

    }
    /**
     * 更新登录统计信息
     */
    private void updateLoginStatistics() {
        // "-1" is sent when no user id has been saved.
        String userId = prefs.getString( "userId", "-1");
        String url = Configuration.HTTP_HOST +"login/updateLoginStatics";
        HttpClient.send( url, RequestParams.getLoginStaticsParams(userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseStr) {

            }

            @Override
            public void onResponseFail(String errorMsg) {

            }
        });
    }
    /**
     * 注册登录结束广播
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only this action, so only this broadcast finishes the activity.
            if (action.equals("REGISTER_LOGIN")) {
                finish();
            }
        }
    };

    /**
     * 注册登录结束广播
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("REGISTER_LOGIN");
        // Only senders holding this permission can deliver the broadcast; the receiver is
        // unregistered in onDestroy.
        registerReceiver(finishReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * 处理用户所属企业列表
     */
    private boolean handleCompanies( JSONArray jsonArray) {
        if (jsonArray != null) {// 成功获得企业信息
            // If parsing yields an empty list, the method still returns true without navigating,
            // so the user stays on the login screen with no message.
            CompanyList companies = new CompanyList(jsonArray);
            companyList = companies.getCompanyList();
            if (companyList != null && companyList.size() > 0) {
                // Stored on the application object; saveCompanyInfo reads it back from there.
                EETOPINApplication.getInstance().setCompanies(companyList);

                // Only the first company is used for the token, the bind number and the saved
                // fields.
                Company organization = companies.getCompanyList().get(0);

                userToken = organization.getUser_token();
                bindNumber = organization.getBind_number();
                firstLoginFlag = 0;

                // A user whose user_id equals the ent_id is treated as admin and skips the
                // bind-number check.
                if (organization.getUser_id().equals(organization.getEnt_id())) { // 管理员
                    prefs.putBoolean("is_admin", true);
                    saveCompanyInfo();
                    return true;
                }

                // Since firstLoginFlag was just set to 0, this is true exactly when bindNumber is
                // non-empty.
                if (!TextUtils.isEmpty(bindNumber) && (firstLoginFlag != 1 || TextUtils.isEmpty(userToken))) {

                    saveCompanyInfo();

                }else{
                    Intent intent = new Intent(LoginActivity.this,
                            MobileIdentifyActivity.class);
                    intent.putExtra("bind_number", bindNumber);
                    startActivityForResult(intent, REQUEST_RELOGIN);
                }
            }
            // Also returns true when the verification screen was started; the flow then continues
            // in onActivityResult.
            return true;
        }
        return false;
    }

    /** 处理用户个人信息 */
    private boolean saveUserInfo( JSONArray jsonArray ) {
        if( jsonArray == null ){
            return false;
        }
        try {
            // getJSONObject throws when element 0 is missing or is not an object, so the method
            // returns false.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            userToken = jsonObject.optString("user_token");
            bindNumber = jsonObject.optString("bind_number");

            // 1: 表明第一次登录   0： 表明非第一次登录
            firstLoginFlag = jsonObject.optInt("is_first_login");
            // The server value read above is replaced by 0, so every later branch sees 0.
            firstLoginFlag = 0;

            // optString returns "" for missing keys, so absent fields are saved as empty strings.
            // The "id" key is read later by InviteValidateActivity.
            prefs.putString( "userId", jsonObject.optString("user_id") );
            prefs.putString( "USER_SIG", jsonObject.optString("user_sig") );
            prefs.putString( "global_user_id", jsonObject.optString("global_user_id") );
            prefs.putString( "bind_number", jsonObject.optString("bind_number") );
            prefs.putString( "id", jsonObject.optString("id") );
            prefs.putString( "avatar_url", jsonObject.optString("avatar_url") );
            // avatar_url is saved under two keys, and nickname is saved under "nickname" and
            // "name".
            prefs.putString( "avatar_path", jsonObject.optString("avatar_url") );
            prefs.putString( "nickname", jsonObject.optString("nickname") );
            prefs.putString( "name", jsonObject.optString("nickname") );
            prefs.putString( "USER_NAME", jsonObject.optString("user_name") );
            prefs.putString( "sex", jsonObject.optString("sex") );
            prefs.putString( "birthday", jsonObject.optString("birthday") );
            prefs.putString( "address", jsonObject.optString("address") );
            prefs.putString( "CITY_CODE", jsonObject.optString("city_code") );
            prefs.putString( "AREA_CODE", jsonObject.optString("area_code") );
            prefs.putString( "AREA_DETAIL", jsonObject.optString("area_detail") );
            prefs.putString( "USER_TOKEN", jsonObject.optString("user_token") );
            prefs.putString( "EMAIL", jsonObject.optString("email") );
            prefs.putString( "is_rich_player", jsonObject.optString("is_rich_player") );
            prefs.putString( "alipay", jsonObject.optString("alipay") );
            prefs.putString( "LOGIN_FAMILYDOCTOR_UID", jsonObject.optString("hos_uid") );
            // 保存家庭服务对接状态
            prefs.putInt( "LOGIN_FAMILYDOCTOR_STATUS", jsonObject.optInt("hos_status") );

            prefs.putInt( "isOpenMineSite", jsonObject.optInt("isOpenMineSite") );
            // im_is_open：1 使用腾讯，2 使用野火
            prefs.putInt( "isOpenIM", jsonObject.optInt("im_is_open") );

            // Records the login time in epoch milliseconds.
            prefs.putLong( "last_login_time", System.currentTimeMillis() );
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Shows msg.obj as a toast for what 0; saveCompanyInfo uses it for the lock notice.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }

        }

        ;
    };

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        // This local variable shadows the prefs field; the field keeps the "sharedpref" store
        // assigned above.
        SharedPrefs prefs = new SharedPrefs("sharedpref_others", this);
        baiduChannelId = prefs.getString("BAIDU_CHANNEL_ID", "");

        SharedPrefs preferences_welcome = new SharedPrefs("welcome", LoginActivity.this);
        preferences_welcome.putBoolean("WELCOME_FLAG", false);

        SharedPrefs prefs_others = new SharedPrefs("sharedpref_others", LoginActivity.this);
        // handleLoginResponse writes this key back after each successful login.
        account = prefs_others.getString("USER_ACCOUNT", "");
    }

    private void initView() {
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        // Tapping the background hides the keyboard from both fields.
        loginLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
        });

        accountInput = (EditText) findViewById(R.id.loginname);
        passwordInput = (EditText) findViewById(R.id.loginpassword);
        loginButton = (Button) findViewById(R.id.login_bt);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd_text);

        accountInput.addTextChangedListener(new LoginTextWatcher());
        passwordInput.addTextChangedListener(new LoginTextWatcher());
        forgetPwdText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, GetBackPwdByPhoneActivity.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true applies the length check and the environment picker in login.
                login(accountInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim(),
                        true);
            }
        });
        registerText = (TextView) findViewById(R.id.register_text);
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterStepOneActivity.class));
            }
        });
    }


    private boolean isInputFilled() {
        // Only emptiness is tested, so text of spaces alone counts as filled.
        if (!TextUtils.isEmpty(passwordInput.getText().toString())
                && !TextUtils.isEmpty(accountInput.getText().toString()))
            return true;
        else
            return false;
    }


    /**
     * Called when a verification screen is cancelled; it blanks only these four keys and leaves
     * the other saved profile fields in place.
     */
    private void clearLoginInfo() {
        prefs.putString("id", "");
        prefs.putString("USER_ACCOUNT", "");
        prefs.putString("password", "");
        prefs.putString("global_user_id", "");
    }

    /**
     * 处理启动意图中的退出登录与登录冲突标识
     */
    private void handleIntentFlags() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        boolean isLogout = intent.getBooleanExtra("islogout", false);
        if (isLogout) {
            EETOPINApplication.getInstance().finishAllActivities();
            // Closes every other activity, then runs the logout cleanup on the thread pool, off
            // the main thread.
            new LogoutTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        // 是否是冲突
        final boolean isConflict = intent.getBooleanExtra("IS_CONFLICT", false);

        if (isConflict) {
            // The conflict message includes the current time as HH:mm; the dialog cannot be
            // cancelled and closes only through its confirm button.
            String st = String.format(getString(R.string.chat_error_login_conflict),
                    TimeUtils.FormatTimeFormMS(System.currentTimeMillis(), "HH:mm"));

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(this.getString(R.string.worning));
            dialog.setMessage(st);
            dialog.setCancelable(false);
            dialog.setPositiveButton(getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
            dialog.create().show();
        }
    }

    private void sendFinishRegisterBroadcast() {
        // This action differs from REGISTER_LOGIN, which is the one this activity listens for.
        sendBroadcast(new Intent("FINISH_REGISTER"));
    }


    /** 处理登录响应数据 */
    protected void handleLoginResponse( String responseStr ) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responseStr);
        // An unreadable reply shows the generic login error, while a nonzero status shows the
        // server's error_msg.
        if( jsonObject == null ){
            EETOPINApplication.showToastRes( R.string.login_error );
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if( status.getStatus_code() == 0 ){
            // just store the account name to public share prefs
            SharedPrefs prefs = new SharedPrefs("sharedpref_others", LoginActivity.this);
            // The account is remembered before the body is processed, so it is kept even if later
            // steps fail.
            prefs.putString("USER_ACCOUNT", account);
            handleLoginBody(jsonObject);
        }else{
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /** 处理短信开关响应数据*/
    protected void handleSmsSwitchResponse( String responseStr ) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responseStr);
        if( jsonObject == null ){
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if( status.getStatus_code() == 0 ){
            String bizobj = jsonObject.optString("bizobj");
            // Any value other than "open" stores 0.
            if( bizobj.equals("open")){
              SharedPrefs.getInstance("OTHERFUNC_FLAG", LoginActivity.this).putInt("switch_sms", 1);
            }else{
                SharedPrefs.getInstance("OTHERFUNC_FLAG", LoginActivity.this).putInt("switch_sms", 0);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EXIT:
                if (resultCode != RESULT_CANCELED) {
                    finish();
                }
                break;
            case REQUEST_RELOGIN:
                // Cancelling clears the credentials. Otherwise login runs again with userwrite
                // false, which skips the length check and picker but keeps the network check.
                if (resultCode == RESULT_CANCELED) {
                    clearLoginInfo();
                } else {
                    login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim(), false);
                }
                break;
            case REQUEST_IDENTIFY:
                if (resultCode == RESULT_CANCELED) {
                    clearLoginInfo();
                } else {
                    // The personal path needs no company save, so the main screen opens directly.
                    enterMainActivity();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 始终隐藏软键盘，并随键盘调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.login_activity);
        StatusBarHelper.setup(this);

        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        // initView must come first because the text watchers and the login button it sets up are
        // used by later steps; initData must set prefs before any reply is handled.
        initView();
        initData();
        registerFinishReceiver();

        handleIntentFlags();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Runs on every resume, so the SMS flag is refreshed each time the screen returns.
        checkSmsSwitch();
    }

    public void login(final String username, final String password, final boolean userwrite) {
        hideKeyboard();
        if( userwrite ) {
            // Lengths 6 to 16 pass. The check reads the untrimmed field, so " abcde" (6
            // characters) passes while "abcde" (5 characters) is sent.
            if (passwordInput.getText().toString().length() < 6
                    || passwordInput.getText().toString().length() > 16) {

                EETOPINApplication.showToast(getResources().getString(R.string.pwd_warning));

                return;
            } else if (accountInput.getText().toString().equals("1") && passwordInput.getText().toString().equals("111111")) {
                CharSequence[] items = new CharSequence[]{"正式环境", "测试环境", "模测环境","开发环境"};

                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this).setTitle("更改环境").setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.updateHost(which);
                        // Index 3 fills both fields with preset values; indexes 0 to 2 clear them.
                        switch (which){
                            case 0:
                                accountInput.setText("");
                                passwordInput.setText("");
                                break;
                            case 1:
                                accountInput.setText("");
                                passwordInput.setText("");
                                break;
                            case 2:
                                accountInput.setText("");
                                passwordInput.setText("");
                                break;
                            case 3:
                                accountInput.setText("13800000000");
                                passwordInput.setText("placeholder");
                                break;
                            default:
                                break;
                        }
                        SharedPrefs prefs = new SharedPrefs("sharedpref_others", LoginActivity.this);
                        prefs.putInt("http_host", which);

                    }

                });

                builder.create().show();

                return;
            }
        }

        if(!AppUtils.isNetworkAvailable(LoginActivity.this)){
            Toast.makeText(this, "网络未连接，请检查网络连接!", Toast.LENGTH_SHORT).show();
            return;
        }


        // Set just before the request, because handleLoginResponse and the first-login record read
        // it.
        account = username;

        String url = Configuration.HTTP_HOST +"login/in";
        HashMap<String, String> params = RequestParams.getLoginParams(username, password, baiduChannelId );
        String clientId = UUID.getDeviceUUID(this);
        LogUtils.d("imshc", "clientid:"+clientId);
        // The device UUID is sent as clientId with the login parameters.
        params.put("clientId",clientId);
        // Failures are ignored here, so a failed login shows no message from this callback.
        HttpClient.requestWithTimeout(this, url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseStr) {
                handleLoginResponse( responseStr );
            }

            @Override
            public void onResponseFail(String errorMsg) {

            }
        }, true,50000,true );

    }

    /** 保存公司信息 */
    public void saveCompanyInfo() {
        // Reads the list stored by handleCompanies; if that list is empty, nothing is saved and no
        // navigation happens.
        ArrayList<Company> companyList = EETOPINApplication.getInstance().getCompanies();
        if (companyList != null && companyList.size() > 0) {

            Company company = companyList.get(0);
            prefs.putString("companyUserName", company.getName());
            prefs.putString("global_ent_id", company.getGlobal_ent_id());
            prefs.putString( "ent_id", company.getEnt_id() );
            prefs.putString( "ent_name", company.getEnt_name() );
            prefs.putString( "dept_id", company.getDept_id() );
            prefs.putString( "pris", company.getPris() );
            prefs.putString("user_account", company.getUser_account());
            prefs.putString("mobile_phone", company.getMobile_phone());

            // A locked company shows the lock toast through messageHandler, but the user still
            // enters the main screen.
            if (companyList.get(0).getIs_lock() == 1) {
                android.os.Message msg0 = new android.os.Message();
                msg0.what = 0;
                msg0.obj = getResources().getString(R.string.lock);
                messageHandler.sendMessage(msg0);
            }
            enterMainActivity();
        }
    }

    class LogoutTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs the logout cleanup on a worker thread; the returned value is never used.
            AppUtils.doDelLogout(LoginActivity.this);
            return true;

        }
    }

}
