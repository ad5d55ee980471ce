/*
 * Binds the card whose number is stored under "bind_number" by sending a six-character payment
 * password for it. A click blocks the button, and then submitBinding checks the length.
 * requestTimeAndBind fetches the server time, bindCard encrypts the password with that time and
 * posts it, and handleBindResponse finishes the flow. Each failure path in this chain makes the
 * button clickable again so the user can retry. On success it sends a refresh broadcast, stores
 * TCCARD_STATUS as 0 and opens a result page.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定茄子卡
 */
public class BindingTccardActivity extends TitleBarActivity implements TextWatcher {
    private TextView mobileText;
    private EditText passwordInput;
    private Button bindButton;
    /**
     * Loaded from SharedPrefs, shown in mobileText and sent as the card number in the binding
     * parameters.
     */
    private String bindNumber;
    private SharedPrefs prefs;
    private InputMethodManager inputMethodManager;
    private String globalUserId;

    /**
     * The password is concatenated with the server time string and then AES-encrypted before
     * posting. A failed request only restores the button's clickability.
     */
    private void bindCard(String password, String timestr) {
        String pw = password;
        try {
            pw = AesEcb.Encrypt(password + timestr, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.post(this, Configuration.HTTP_HOST + "TcCard/Binding",
                RequestParams.getBindingParams(bindNumber, pw, globalUserId, timestr), new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        handleBindResponse(response);
                    }

                    @Override
                    public void onResponseFail(String response) {
                        bindButton.setClickable(true);
                    }
                });
    }

    /**
     * Only the trimmed length is tested here. For example, "123456 " trims to six characters and
     * passes, while "12345" is rejected with a toast and the button becomes clickable again.
     */
    private void submitBinding() {
        String password = passwordInput.getText().toString().trim();
        if (password.length() != 6) {
            bindButton.setClickable(true);
            EETOPINApplication.showToast2("支付密码必须是6位数字");
            return;
        }
        requestTimeAndBind(password);
    }

    /**
     * Fetches the server time that bindCard needs. The password is final so the anonymous callback
     * can capture it.
     */
    private void requestTimeAndBind(final String password) {
        HttpClient.get(this, RequestParams.getTimeUrl(Configuration.HTTP_HOST + "Index/Time", 0),
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String response) {
                        bindButton.setClickable(true);
                        Log.e("Tag", response);
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        JSONObject resultJson = DecryptionUtils.transtoObject(response);
                        if (resultJson == null) {
                            bindButton.setClickable(true);
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(resultJson);
                        JSONObject bizobj_JSONObject = JsonUtils.getBIZOBJ_JSONObject(resultJson);
                        if (status.getStatus_code() == 0) {
                            if (bizobj_JSONObject != null) {
                                try {
                                    // A missing "time" key throws here, and the catch makes the
                                    // button clickable again.
                                    String timestr = bizobj_JSONObject.getString("time");
                                    bindCard(password, timestr);
                                } catch (JSONException e) {
                                    bindButton.setClickable(true);
                                    e.printStackTrace();
                                }
                            } else {
                                bindButton.setClickable(true);
                                EETOPINApplication.showToast2("网络错误！");
                            }
                        } else {
                            bindButton.setClickable(true);
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }
                });
    }

    /**
     * finish() drops the binding form, so going back from the result page skips it.
     */
    private void openBindResultPage() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("ifSuccess", true);
        intent.putExtra("backbtnVisible", true);
        intent.putExtra("msg", "绑定成功，您已经可以正常使用茄子卡。");
        intent.putExtra("title", "绑定成功");
        intent.putExtra("backText", "返回");
        startActivity(intent);
        finish();
    }

    private void initData() {
        // Reads the "sharedpref" store, the same store handleBindResponse writes TCCARD_STATUS
        // into.
        prefs = SharedPrefs.getInstance("sharedpref", this);
        globalUserId = prefs.getString("global_user_id", "");
        bindNumber = prefs.getString("bind_number", "");
        // setText fires afterTextChanged through the listener added in initView, so the button
        // state is recomputed once the number is loaded; this is why initView runs first.
        mobileText.setText(bindNumber);
    }

    private void initView() {
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        passwordInput = (EditText) findViewById(R.id.edittext_password);
        bindButton = (Button) findViewById(R.id.btn_binding_tccard);
        bindButton.setOnClickListener(this);
        mobileText.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        // The window attributes are captured once here and applied again on every layout change of
        // the decor view, so they stay as they were at creation.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                getWindow().setAttributes(attributes);
            }
        });
    }

    protected void handleBindResponse(String response) {
        JSONObject resultJson = DecryptionUtils.transtoObject(response);
        if (resultJson == null) {
            bindButton.setClickable(true);
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resultJson);
        // Success is judged only by the envelope status_code; no business object is read.
        if (status.getStatus_code() == 0) {
            // 发送广播，刷新首页茄子卡
            sendBroadcast(new Intent("ACTION_REFRESH_HOME_EGGCARD"));
            // Written to the same "sharedpref" store that initData reads from.
            SharedPrefs.getInstance("sharedpref", this).putInt("TCCARD_STATUS", 0);
            openBindResultPage();
        } else {
            bindButton.setClickable(true);
            // Clearing the field also fires afterTextChanged, which disables the button until a
            // new password is typed, even though it is clickable again.
            passwordInput.setText("");
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_binding_tccard) {
            // Blocking clicks before submitting stops repeated taps from sending several requests
            // while one is in flight.
            bindButton.setClickable(false);
            submitBinding();
        }
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupTitleView(TextView titleTextView) {
        super.setupTitleView(titleTextView);
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        // The inherited toolbar is made transparent and the title white.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected String getTitleText() {
        return "绑定茄子卡";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by both fields. The button is enabled only when the card number and the password are
     * both non-empty, so an empty stored bind number keeps it disabled.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (mobileText.length() > 0 && passwordInput.length() > 0) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft input mode is set before the layout is inflated.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.binding_tccard_activity);
        // Kept for onTouchEvent, which hides the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击键盘外关闭键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // hideSoftInputFromWindow needs a window token, so both the focused view and its token
            // must be present.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }
}
