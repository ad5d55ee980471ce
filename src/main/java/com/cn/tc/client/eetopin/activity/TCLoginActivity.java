/*
 * A login screen that binds the current app user to a doctor account through a CAS-style ticket
 * exchange, driven by a chain of asynchronous callbacks. Pressing login calls requestIdcs, which
 * finds a list of IDC base URLs from memory, then from the "idcs" preference, then from each SCM
 * host's mcc.json. requestLogin then sends the credentials to each IDC in turn until one answers.
 * requestServiceTicket trades the returned ticket id for a service ticket, validateTicket reads
 * the user attributes from the proxyValidate XML, and bindDoctorAccount registers the account with
 * the app server before HealthCareActivity opens. The index, URL, ticket and captcha fields carry
 * state between these steps, so each step reads what the previous callback stored.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.preference.SharedPrefStore;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.net.MapRequest;
import com.cn.tc.client.eetopin.net.TicketRequest;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;

import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCLoginActivity extends TitleBarActivity{
    private ImageView captchaImage;
    private View captchaLayout;
    private Button loginButton;
    private EditText passwordEdit;
    private EditText accountEdit;
    private EditText captchaEdit;
    private TextView titleText;
    private SharedPrefStore preferences;

    private String scheme;
    private String[] scmHosts;
    private String currentHost;
    private String idcUrl;
    private String ticketId;
    private String serviceTicket;
    private String serviceUrl;
    private String doctorAccountId;
    /**
     * Becomes true after the first 406 login reply and stays true; it shows the captcha row and
     * changes the 406 error message.
     */
    private boolean captchaRequired;
    private String account;
    private String password;
    private String captchaId;
    private String captchaAnswer;

    private ArrayList<String> idcUrls = new ArrayList<>();
    /**
     * Position in scmHosts of the host whose mcc.json is being tried; it is reset to 0 only when
     * every host has failed.
     */
    private int hostIndex = 0;
    /**
     * Position in idcUrls of the IDC being tried; it advances on unclassified login errors and is
     * reset to 0 once the list is exhausted or empty.
     */
    private int idcIndex = 0;
    /**
     * Taken from the "status" intent extra; the value 2 selects the expired-binding title in
     * updateViews.
     */
    private int loginStatus = 0;


    private void initData() {
        preferences = SharedPrefStore.open("sharedpref",this);
        hostIndex = 0;
        idcIndex = 0;
        captchaRequired = false;
        scmHosts = AppUtils.getSCMHost();
        scheme= getScheme();

        if (getIntent() != null) {
            loginStatus = getIntent().getIntExtra("status", 0);
        }

        // Pre-fills the account with the last one that validated successfully, which
        // validateTicket stores under this key.
        account = preferences.getString("DOCTOR_ACCOUNT", "");

    }

    private void initView() {
        captchaLayout = findViewById(R.id.layout_img_code);
        titleText = findViewById(R.id.tv_title_txt);
        captchaImage = findViewById(R.id.iv_imgcode);
        captchaImage.setOnClickListener(this);
        loginButton = findViewById(R.id.login_bt);
        loginButton.setOnClickListener(this);
        accountEdit = findViewById(R.id.loginname);
        accountEdit.addTextChangedListener(new LoginTextWatcher());
        passwordEdit = findViewById(R.id.loginpassword);
        passwordEdit.addTextChangedListener(new LoginTextWatcher());
        captchaEdit = findViewById(R.id.edt_code);
    }

    private String getScheme(){

        // A Configuration.MODE of 3 selects plain HTTP; every other mode uses HTTPS.
        if(Configuration.MODE == 3){
            return  "http://";
        }else {
            return "https://";
        }

    }

    private void updateViews(){
        captchaLayout.setVisibility(captchaRequired?View.VISIBLE:View.GONE);
        if (loginStatus==2){
            titleText.setText("您的绑定账号已过期，请重新验证");
        }else {
            titleText.setText("欢迎使用晴川医护版，请先绑定医疗云账号");
        }
        // With a remembered account, focus jumps to the password field so the user only types the
        // password.
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
            passwordEdit.requestFocus();
        }
    }

    /**
     * 获取验证码
     */
    private void requestCaptcha() {
        // The captcha request sends an empty parameter map; showCaptcha reads the reply's
        // "X-captchaId" and "Location" entries.
        String REQUEST_URL = scheme+idcUrl +"/rs/captcha";
        HashMap<String,String> map = new HashMap<>();
        Request<Map<String,String>> request = new MapRequest(REQUEST_URL, map
                , new Response.Listener<Map<String,String>>() {
            @Override
            public void onResponse(final Map<String,String> json) {

                 showCaptcha(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley's policy here means an 8000 ms timeout, zero retries and a backoff multiplier of
        // 1, so a slow IDC fails after one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1f));
        request.setTag("TCLogin");
        EETOPINApplication.getInstance().getDefaultQueue().add(request);
    }




    /**
     * 验证
     */
    private void validateTicket() {

        // The service URL must be the same one passed in requestServiceTicket, because the ticket
        // was issued for that service.
        HttpClient.get(scheme+idcUrl+"/proxyValidate?ticket="+serviceTicket+"&service="+serviceUrl,new ResponseCallback() {
            @Override
            public void onResponseFail(String response) {
                dismissLoading();
                EETOPINApplication.showToast2("无法连接服务器，请联系管理员。");

            }

            @Override
            public void onResponseSuccess(String response) {
                dismissLoading();

               Map<String,String> map = parseCasUser(response);

               // A null map, meaning the reply has no cas:user element, ends the flow silently
               // after the loading dialog is dismissed.
               if(map!=null){
                   doctorAccountId = map.get("accountId");
                   // Saving the account here makes initData pre-fill it on the next visit to this
                   // screen.
                   preferences.putString("DOCTOR_ACCOUNTID",doctorAccountId);
                   preferences.putString("DOCTOR_ACCOUNT",account);
                   bindDoctorAccount(map);

               }

            }
        });
    }
    private void requestServiceTicket(){
        String REQUEST_URL = scheme+idcUrl +"/v1/tickets/"+ticketId;
        // serviceUrl is stored in a field because validateTicket must send the same value.
        serviceUrl = scheme+idcUrl+"/client/infosBeforSelectHospital.do";
        HashMap<String,String> map = new HashMap<>();
        map.put("service",serviceUrl);
        Request<String> request = new TicketRequest(REQUEST_URL, map
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // The reply body itself is the service ticket.
                serviceTicket = json;
                validateTicket();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                EETOPINApplication.showToast2("无法连接服务器，请联系管理员。");

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1f));
        request.setTag("TCLogin");
        EETOPINApplication.getInstance().getDefaultQueue().add(request);


    }
    /**
     * 登录
     */
    private void requestLogin() {

        // The else branch covers an empty IDC list. It clears the cached list and calls
        // requestIdcs, which then finds no preference either and fetches mcc.json again.
        if(idcUrls.size()>0&&idcIndex>=0){

            // All IDCs have been tried. For example, with two IDCs that both time out, idcIndex
            // reaches 2. The cache is then wiped so the next attempt reloads the list from the
            // hosts.
            if(idcIndex>=idcUrls.size()){
                idcIndex = 0;
                EETOPINApplication.showToast2("无法连接服务器，请联系管理员。");
                preferences.putString("idcs","");
                idcUrls.clear();
                dismissLoading();
                return;
            }

            idcUrl = idcUrls.get(idcIndex);

            String REQUEST_URL = scheme+idcUrl+"/v1/tickets";
            HashMap<String,String> map = new HashMap<>();
            map.put("username",account);
            map.put("password",password);
            // Captcha fields are sent only when both the id and the typed answer are present, so a
            // login before any 406 carries just the username and password.
            if(!TextUtils.isEmpty(captchaId)&&!TextUtils.isEmpty(captchaAnswer)){
                map.put("captchaId",captchaId);
                map.put("captchaAnswer",captchaAnswer);
            }
            Request<Map<String,String>> request = new MapRequest(REQUEST_URL, map
                    , new Response.Listener<Map<String,String>>() {
                @Override
                public void onResponse(Map<String,String> response) {
                    // The ticket id is read from the Location entry of the reply map.
                    String tmp = response.get("Location");
                    ticketId = parseTicketId(tmp);
                    requestServiceTicket();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null && error.networkResponse != null) {
                        // Codes 400, 404 and 406 end the attempt without moving to another IDC,
                        // because the server answered. Timeouts or errors with no network response
                        // fall through to the next IDC.
                        switch (error.networkResponse.statusCode) {
                            case 400:
                                dismissLoading();
                                EETOPINApplication.showToast2("账号或密码错误");
                                return;
                            case 404:
                                dismissLoading();
                                EETOPINApplication.showToast2("无法连接服务器，请联系管理员。");
                                return;
                            case 406:
                                dismissLoading();
                                // The message is chosen before captchaRequired is set. The first
                                // 406 therefore reports a bad account or password, and later ones
                                // report a wrong captcha.
                                EETOPINApplication.showToast2(captchaRequired?"验证码错误":"账号或密码错误");
                                captchaRequired = true;
                                updateViews();
                                requestCaptcha();
                                return;
                            default:
                                break;
                        }
                    }

                    // Any other failure: try the next IDC
                    Log.d("", "return=" + AppUtils.checkErrorType(error));
                    idcIndex++;
                    requestLogin();
                }
            });

            request.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1f));
            request.setTag("TCLogin");
            EETOPINApplication.getInstance().getDefaultQueue().add(request);
        }else {
            idcIndex = 0;
            preferences.putString("idcs","");
            idcUrls.clear();
            requestIdcs();
        }



    }

    /**
     * 取服务器是否存在
     */
    private void requestIdcs() {

        // A null host array or an index past its end ends the search with an error toast.
        if (scmHosts != null && hostIndex < scmHosts.length) {
            currentHost = scmHosts[hostIndex];
            EETOPINApplication.getInstance().showLoading2(this,true);
            // A list already in memory skips both the preference and the network lookup.
            if(idcUrls.size()>0){
                requestLogin();
            }else {

                String idcStr = preferences.getString("idcs", "");
                if (!TextUtils.isEmpty(idcStr)) {
                    parseIdcs(idcStr);
                }else {

                    HttpClient.getJson(this, currentHost + "mcc.json", new ResponseCallback() {
                        @Override
                        public void onResponseFail(String response) {
                            // A failed mcc.json fetch moves on to the next SCM host and recurses;
                            // the recursion ends once hostIndex passes the array length.
                            hostIndex++;
                            requestIdcs();
                        }

                        @Override
                        public void onResponseSuccess(String response) {

                            parseIdcs(response);
                        }
                    });
                }
            }


        } else {
            dismissLoading();
            hostIndex = 0;
            EETOPINApplication.showToast2("无法连接服务器，请联系管理员。");

        }


    }

    private void bindDoctorAccount(Map<String, String> params) {
        // The bind request combines the app's stored "userId", the accountId read from the CAS
        // reply, and the account name typed on this screen.
        HttpClient.post(this, Configuration.HTTP_SCMHOST + "Account/Bind", RequestParams.bindAccount(preferences.getString("userId", ""), doctorAccountId, account),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String response) {

                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        handleBindResponse(response);
                    }
                });
    }

    // The ticket id is the last path segment of the Location header
    private String parseTicketId(String tmp){

        if(TextUtils.isEmpty(tmp)){
            return "";
        }
        // Trailing empty segments are dropped by split. "h/v1/tickets/T1" gives "T1",
        // "h/v1/tickets/T1/" also gives "T1", and "/" gives an empty array, so it returns "".
        String[]  stm = tmp.split("\\/");
        if(stm.length>0){

            return  stm[stm.length - 1];
        }
        return  "";

    }

    // Extracts the user attributes from the CAS proxyValidate XML response
    private Map<String,String> parseCasUser(String result){

        if(TextUtils.isEmpty(result)){

            return null;
        }
        // Only the cas:user element is checked for. The value between its first opening and first
        // closing tag becomes accountId; for example, "<cas:user>42</cas:user>" gives "42".
        if(result.indexOf("<cas:user>")<0||result.indexOf("</cas:user>")<0){
            return null;
        }
        String  accountId = result.substring(result.indexOf("<cas:user>")+"<cas:user>".length(),result.indexOf("</cas:user>"));
        String  userName = result.substring(result.indexOf("<cas:userName>")+"<cas:userName>".length(),result.indexOf("</cas:userName>"));
        String  userSex = result.substring(result.indexOf("<cas:userSex>")+"<cas:userSex>".length(),result.indexOf("</cas:userSex>"));
        String  userCode = result.substring(result.indexOf("<cas:userCode>")+"<cas:userCode>".length(),result.indexOf("</cas:userCode>"));

        String  userClassType = result.substring(result.indexOf("<cas:userClassType>")+"<cas:userClassType>".length(),result.indexOf("</cas:userClassType>"));

        Map<String,String> map = new HashMap<>();

        map.put("accountId",accountId);
        map.put("userName",userName);
        map.put("userSex",userSex);
        map.put("userCode",userCode);
        map.put("userClassType",userClassType);

        return  map;




    }

    /**
     * Only account and password decide whether login is enabled; the captcha field is not checked.
     */
    private boolean isInputComplete() {

        if (!TextUtils.isEmpty(accountEdit.getText().toString())
                && !TextUtils.isEmpty(passwordEdit.getText().toString())) {

            return true;
        }

        return false;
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
        return null;
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

    }

    private void hideSoftInput() {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                TCLoginActivity.this.INPUT_METHOD_SERVICE);

        // The password field's window token is used to close the keyboard for this window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(passwordEdit.getApplicationWindowToken(), 0);
        }

    }

    protected void showCaptcha(Map<String,String> map) {
        captchaId = map.get("X-captchaId");
        String url = map.get("Location");
        if(url.length()<=0){

        }else {

            if((url.indexOf(scheme))<0){
                if(url.startsWith("http://")){

                    url = scheme+url.substring("http://".length());

                }else if(url.startsWith("https://")){

                    url = scheme+url.substring("https://".length());

                }
            }

            ImageLoader2.getInstance().load(url, captchaImage);
        }

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the view id is matched.
        super.onClick(v);
        hideSoftInput();
        switch (v.getId()) {
            case R.id.login_bt:
                // The inputs are copied into fields here because requestLogin runs later from
                // callbacks and reads account, password and captchaAnswer from these fields.
                account = accountEdit.getText().toString();
                password = passwordEdit.getText().toString();
                captchaAnswer = captchaEdit.getText().toString();
                requestIdcs();

                break;
            case R.id.iv_imgcode:
                // Tapping the captcha image loads a new captcha from the current idcUrl.
                requestCaptcha();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes around the keyboard and does not open it on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                |WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_tclogin);
        StatusBarHelper.setup(this);
         // The views must exist and initData must load account and loginStatus before updateViews
         // can fill them in.
         initView();
        initData();

        updateViews();
    }

    /**
     * Attached to both the account and password fields, so editing either one re-evaluates whether
     * login is enabled.
     */
    class LoginTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (isInputComplete()) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    }

    private void dismissLoading() {
        EETOPINApplication.getInstance().showLoading2(this,false);
    }

    private void handleBindResponse(String response) {


        // The raw reply is turned into a JSONObject by DecryptionUtils; a null result is reported
        // as a network error.
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);

        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);


        int status_code = status.getStatus_code();

        // A status code of 0 means the binding succeeded. This screen then closes and
        // HealthCareActivity opens; any other code shows the server's error message.
        if (status_code == 0) {
            startActivity(new Intent(this,
                    HealthCareActivity.class));
            finish();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }

    }

    /**
     * Collects each element's "idcUrl" in array order. An element without that key adds an empty
     * string, because optString is used.
     */
    private void parseIdcs(String response) {

        ArrayList<String> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            JSONArray jsonArray = object.getJSONArray("idcs");
            for(int i =0;i<jsonArray.length();i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                String sri1 = obj.optString("idcUrl");
                list.add(sri1);
            }

            // The raw JSON is cached before any login attempt, so later presses reuse it until
            // requestLogin or a parse failure clears it.
            preferences.putString("idcs",response);
            // A list equal to the one already loaded starts no new login. requestIdcs only calls
            // this method while idcUrls is empty, so in that path the list is always replaced and
            // login starts.
            if(idcUrls.size()>0&&list.equals(idcUrls)){
            }else {
                idcUrls = list;
                requestLogin();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without a valid "idcs" array clears the cache so the next attempt fetches
            // the list again.
            preferences.putString("idcs","");
            dismissLoading();
            EETOPINApplication.showToast2("无法连接服务器，请联系管理员。");
        }


    }


}
