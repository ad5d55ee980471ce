/*
 * Collects the optional username, nickname and sex for a new account, then submits them to the
 * registration API together with the phone, password and SMS code that the previous step passed in
 * through the intent extras. Taps on the male and female controls update the selected sex and its
 * highlight. The commit and skip buttons both run the same checks and the same request. On a
 * successful response that carries a profile, the phone and profile are stored in secure
 * preferences, the home screen opens and this screen finishes.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.UiHelpers;

import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.LoginApi;
import com.cn.tc.client.eetopin.http.api.UserRegApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.hjq.http.listener.HttpCallbackProxy;

import input.InputHelper;

import app.model.UserProfile;

import app.request.PostRequest;

import app.resources.ColorIds;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

public final class RegisterStepFourActivity extends AppActivity{
    private EditText mUsernameView;
    private EditText mNicknameView;
    private TextView mSkipView;
    private LinearLayout mMaleLayout, mFemaleLayout;
    private ImageView mMaleImg, mFemaleImg;
    private TextView mMaleTv, mFemaleTv;
    private Button mCommitView;
    /**
     * Sex code sent to the server: "1" for male and "0" for female; updateSexView is the only
     * method that changes it.
     */
    private String mSex = "1";

    private static final String INTENT_KEY_IN_PHONE = "phone";
    private static final String INTENT_KEY_IN_PASSWORD = "password";
    private static final String INTENT_KEY_IN_SMS_CODE = "smsCode";

    /**
     * These are filled from the intent extras in initData and are passed unchanged into the
     * registration and login requests; a missing extra leaves the field null.
     */
    private String mPhone, mPassword, mSmsCode;

    public static void start(Context context, String phone, String password, String smsCode) {
        Intent intent = new Intent(context, RegisterStepFourActivity.class);
        intent.putExtra(INTENT_KEY_IN_PHONE, phone);
        intent.putExtra(INTENT_KEY_IN_PASSWORD, password);
        intent.putExtra(INTENT_KEY_IN_SMS_CODE, smsCode);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as the application context, so the flag is added only in that
        // case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_register_stepfour;
    }

    @Override
    public void initView() {
        mSkipView = findViewById(ResourceIds.btn_skip);
        mUsernameView = findViewById(ResourceIds.register_username_et);
        mNicknameView = findViewById(ResourceIds.register_nickname_et);
        mMaleLayout = findViewById(ResourceIds.register_male);
        mFemaleLayout = findViewById(ResourceIds.register_female);
        mMaleImg = findViewById(ResourceIds.img_male);
        mFemaleImg = findViewById(ResourceIds.img_female);
        mMaleTv = findViewById(ResourceIds.tv_male);
        mFemaleTv = findViewById(ResourceIds.tv_female);
        mCommitView = findViewById(ResourceIds.btn_register4);
        setOnClickListener(ResourceIds.btn_skip, ResourceIds.register_male, ResourceIds.register_female, ResourceIds.img_male, ResourceIds.img_female, ResourceIds.btn_register4);

        InputHelper.Builder builder = new InputHelper.Builder(this);
        builder.addInput(mUsernameView);
        builder.addInput(mNicknameView);
        builder.button = mCommitView;
        builder.start();

        // Male is preselected, so the views match the default value of mSex before the user taps
        // anything.
        updateSexView(true);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mPhone = intent.getStringExtra(INTENT_KEY_IN_PHONE);
        mPassword = intent.getStringExtra(INTENT_KEY_IN_PASSWORD);
        mSmsCode = intent.getStringExtra(INTENT_KEY_IN_SMS_CODE);
    }

    /**
     * Keeps the sex code, the selected state of both icons and both label colours in step, so each
     * side is always the opposite of the other.
     */
    private void updateSexView(boolean isMale) {
        mSex = isMale ? "1" : "0";

        mMaleImg.setSelected(isMale);
        mFemaleImg.setSelected(!isMale);

        mMaleTv.setTextColor(getResources().getColor(isMale ? ColorIds.color_A545E6 : ColorIds.color_CCCCCC));
        mFemaleTv.setTextColor(getResources().getColor(isMale ? ColorIds.color_CCCCCC : ColorIds.color_A545E6));
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Both the whole option row and its icon are registered as click targets, so a tap on
        // either one selects that sex.
        if (v.getId() == ResourceIds.register_male || v.getId() == ResourceIds.img_male) {
            updateSexView(true);
        }else if (v.getId() == ResourceIds.register_female || v.getId() == ResourceIds.img_female) {
            updateSexView(false);
        }else if (v.getId() == ResourceIds.btn_skip || v.getId() == ResourceIds.btn_register4) {
            doRegister();
        }
    }

    private void doRegister() {
        String nickname = UiHelpers.trimmedText(mNicknameView);
        String username = UiHelpers.trimmedText(mUsernameView);

        // Both fields are optional. An empty value skips its checks and is still sent in the
        // request.
        if (!TextUtils.isEmpty(username)) {
            // Allows at most 16 characters; for example, a 17-character name stops here with the
            // length message and no request is made.
            if (!username.matches("^.{0,16}$")) {
                toast(StringResources.username_max_num);
                return;
            }

            // Username may contain only Latin letters, CJK ideographs in the range 4E00 to 9FA5,
            // and apostrophes. For example, "Tom'2" fails here because of the digit.
            if (!username.matches("^[a-zA-Z\\u4e00-\\u9fa5']+$")) {
                toast(StringResources.username_character);
                return;
            }
        }

        if (!TextUtils.isEmpty(nickname)) {
            if (!nickname.matches("^.{0,16}$")) {
                toast(StringResources.nickname_max_num);
                return;
            }

            // Nickname adds digits and underscores to the username character set, so "Tom_2" is
            // accepted here but would fail as a username.
            if (!nickname.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5']+$")) {
                toast(StringResources.nickname_character);
                return;
            }
        }

        PostRequest request = new PostRequest(this);

        UserRegApi userRegApi = new UserRegApi();
        userRegApi.setMobile(mPhone);
        userRegApi.setPassword(mPassword);
        userRegApi.setNickname(nickname);
        userRegApi.setUsername(username);
        userRegApi.setSex(mSex);
        userRegApi.setCode(mSmsCode);
        userRegApi.setSceneRegister();

        request.setHandler(userRegApi);
        request.addListener(new HttpCallbackProxy<HttpData<UserProfile>>(this) {
            @Override
            public void onHttpSuccess(HttpData<UserProfile> data) {
                toast("注册成功");
                UserProfile userProfile = data.getData();
                // The success toast has already been shown, but when no profile comes back the
                // user stays on this screen and nothing is stored.
                if (userProfile == null) {
                    return;
                }

                // The account key stores the phone number, not the username entered on this
                // screen.
                SecurePrefs.getInstance(getContext(), "secure_user_prefs").putString("USER_ACCOUNT", mPhone);
                SecurePrefs.getInstance(getContext(), "secure_user_prefs").saveUser(userProfile);

                HomeActivity.start(getContext());
                // Finishing after opening home removes this registration step from the back stack.
                finish();
            }
        });
    }

    /**
     * 用手机号和密码登录并进入首页
     */
    private void doLogin() {
        // Follows the same success path as doRegister but shows no toast, and it sends only the
        // phone and password.
        PostRequest request = new PostRequest(this);

        LoginApi loginApi = new LoginApi();
        loginApi.setPassword(mPassword);
        loginApi.setUserAccount(mPhone);
        loginApi.resetPersonalInfo();

        request.setHandler(loginApi);
        request.addListener(new HttpCallbackProxy<HttpData<UserProfile>>(this) {
            @Override
            public void onHttpSuccess(HttpData<UserProfile> data) {
                UserProfile userProfile = data.getData();
                if (userProfile == null) {
                    return;
                }

                SecurePrefs.getInstance(getContext(), "secure_user_prefs").putString("USER_ACCOUNT", mPhone);
                SecurePrefs.getInstance(getContext(), "secure_user_prefs").saveUser(userProfile);

                HomeActivity.start(getContext());
                finish();
            }
        });
    }
}
