/*
 * Changes the account password. Three fields, for the old password, the new password and its
 * confirmation, share one TextWatcher. That watcher enables the title bar's "完成" text only while
 * all three fields are non-empty. Tapping it hides the keyboard, and 500 ms later the new password
 * is checked against its confirmation and against passwordRegex before the request is posted to
 * user/updatePwd. A reply with status 0 saves the new password in preferences and closes the
 * screen; any other reply, or a failed request, shows an error toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyPasswordActivity extends TitleBarActivity implements TextWatcher {
    String logTag = "ModifyPasswordActivity----zhangsan-->";
    EditText oldPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    /**
     * Requires 8 to 16 characters taken from digits, ASCII letters and !@#$%^&, with at least two
     * of those three kinds present. For example "abc12345" passes, "abcdefgh" fails because it has
     * only letters, and "abc 1234" fails on the space.
     */
    String passwordRegex = "^((?=.*?\\d)(?=.*?[A-Za-z])|(?=.*?\\d)(?=.*?[!@#$%^&,])|(?=.*?[A-Za-z])(?=.*?[!@#$%^&,]))[\\dA-Za-z!@#$%^&,]{8,16}$";
    private String userId;

    private SharedPrefs prefs;

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", ModifyPasswordActivity.this);
        // The user id sent with the request is the "global_user_id" preference, or empty if it is
        // missing.
        userId = prefs.getString("global_user_id", "");

    }

    private void initView() {
        oldPasswordEditText = (EditText) findViewById(R.id.modify_edittext_oldpassword);
        newPasswordEditText = (EditText) findViewById(R.id.modify_edittext_newpassword);
        confirmPasswordEditText = (EditText) findViewById(R.id.modify_edittext_newpassword_again);
        // The activity itself watches all three fields, so a single afterTextChanged re-checks the
        // button whichever field changed.
        oldPasswordEditText.addTextChangedListener(ModifyPasswordActivity.this);
        newPasswordEditText.addTextChangedListener(ModifyPasswordActivity.this);
        confirmPasswordEditText.addTextChangedListener(ModifyPasswordActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_activity_layout);
        initView();
        initData();
    }

    /*
     * handle submiting Password required response
     */
    protected void handlePasswordChangeResponse(String result, final String password) {
        // A null result shows the generic error. Otherwise status 0 saves the new password under
        // "password" and closes the screen, and any other status shows the server's error_msg.
        if (result != null) {
            JSONObject jo = DecryptionUtils.transtoObject(result);
            JSONStatus resultStatus = JsonUtils.getStatus(jo);
            JsonUtils.getBIZOBJ_JSONObject(jo);
            if (resultStatus.getStatus_code() == 0) {
                EETOPINApplication.showToast2(getString(R.string.setting_change_password_success));
                prefs.putString("password", password);
                ModifyPasswordActivity.this.finish();
            } else {
                EETOPINApplication.showToast2(resultStatus.getError_msg());
            }
        } else {
            EETOPINApplication.showToast2(getString(R.string.setting_change_password_error));
        }

    }


    /*
     * send requestst to change password
     */

    private void submitPasswordChange() {
        String oldPassword = "", newPassword = "", confirmPassword = "";
        if (null == oldPasswordEditText.getText()) {
            oldPassword = "";
        } else {
            oldPassword = oldPasswordEditText.getText().toString();
        }
        if (null == newPasswordEditText.getText()) {
            newPassword = "";
        } else {
            newPassword = newPasswordEditText.getText().toString();
        }
        if (null == confirmPasswordEditText.getText()) {
            confirmPassword = "";
        } else {
            confirmPassword = confirmPasswordEditText.getText().toString();
        }
        // The match check runs before the format check, so entries that differ get pwd_not_equal
        // even when both are badly formed. The old password is not checked here and goes to the
        // server as typed.
        if (!newPassword.equals(confirmPassword)) {
            EETOPINApplication.showToast2(getString(R.string.pwd_not_equal));
            return;
        }
        if (!newPassword.matches(passwordRegex)) {//check password format
            EETOPINApplication.showToast2(getString(R.string.pwd_not_correct));
            return;
        }
        final String password = newPassword;
        HashMap<String, String> params = RequestParams.buildUpdatePasswordParams(userId, oldPassword,
                newPassword, confirmPassword);

        HttpClient.post(Configuration.HTTP_HOST + "user/updatePwd",
                params, new ResponseCallback() {
                    @Override
                    public void onResponseFail(String errMsg) {
                        EETOPINApplication.showToast2(getString(R.string.setting_change_password_error));
                    }

                    @Override
                    public void onResponseSuccess(String result) {
                        handlePasswordChangeResponse(result, password);
                    }

                });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // length() counts the current text in each field, so one empty field is enough to disable
        // the button.
        if (oldPasswordEditText.length() > 0 && newPasswordEditText.length() > 0
                && confirmPasswordEditText.length() > 0) {
            rightTextView.setEnabled(true);
        } else {
            rightTextView.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }


    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void setupExtraViews(ImageView leftButton, ImageView rightButton, TextView rightView) {
        super.setupExtraViews(leftButton, rightButton, rightView);
        // Shows the completion text in the selector colour, disabled until afterTextChanged finds
        // all three fields filled.
        rightView.setVisibility(View.VISIBLE);
        rightView.setTextColor(ContextCompat.getColorStateList(this, R.color.titleright_color_sel));
        rightView.setEnabled(false);
        rightView.setText("完成");
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // Asks for the keyboard to close first; submitPasswordChange then runs on this thread 500
        // ms later.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(oldPasswordEditText.getWindowToken(), 0);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                submitPasswordChange();
            }
        }, 500);

    }
}
