/*
 * Collects a complaint, suggestion or report text from the user and posts it to the server. The
 * start overloads pass a title and a report flag as extras. initView binds the views and
 * listeners, and initData reads stored user values and those extras. Tapping the title bar's right
 * button runs submitFeedback. It trims and checks the text, throttles repeat taps, prefixes the
 * chosen category, sends a FeedbackApi request, and closes the screen two seconds after success.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.FeedbackApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.LogUtil;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;

import action.ActivityUtils;
import app.request.PostRequest;

/**
 * 投诉建议
 */
public final class FeedBackActivity extends AppActivity {

    private static final String INTENT_KEY_IN_IS_REPORT = "is_report";
    private static final String INTENT_KEY_IN_TITLE = "title";
    /**
     * Counter limit. The length is only reported against it, never enforced by truncating the text
     * here.
     */
    private static final int MAX_INPUT_NUM = 120;


    private SecurePrefs mPrefManager;
    private String mUserId;
    private String mUserAccount;

    EditText mContentView;
    private TextView mNumView;

    /** 是否是举报 */
    private boolean mIsReport;


    private RadioGroup mRadioGroup;

    /**
     * Stays -1 in report mode or when no button is checked, and then no category prefix is added
     * to the content.
     */
    private int mCheckId = -1;

    private String mEntId;


    public static void start(Context context) {
        start(context, "");
    }

    public static void start(Context context, String title) {
        start(context, title, false);
    }

    /**
     * A context that is not an Activity (an application or service context, say) must add
     * FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the activity.
     */
    public static void start(Context context, String title, boolean isReport) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        intent.putExtra(INTENT_KEY_IN_IS_REPORT, isReport);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void initData() {
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        mUserId = mPrefManager.preferences.getString("userId", "");
        mEntId=mPrefManager.preferences.getString("entId", "");
        mUserAccount = mPrefManager.preferences.getString("USER_ACCOUNT", "-1");
        String title = getIntent().getStringExtra(INTENT_KEY_IN_TITLE);
        mIsReport = getIntent().getBooleanExtra(INTENT_KEY_IN_IS_REPORT, false);
        // Reads mRadioGroup, so it needs initView to have run first, or this dereferences null.
        if (mIsReport) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
            mCheckId = mRadioGroup.getCheckedRadioButtonId();
        }
        // An empty or missing title extra falls back to the default feedback title.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.setting_feedback) : title);
    }


    @SuppressLint("NonConstantResourceId")
    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        mContentView = findViewById(R.id.feedback_edittext_content);
        mNumView = findViewById(R.id.tv_num);
        mRadioGroup = findViewById(R.id.rg);
        setOnClickListener(R.id.btn_submit);
        mContentView.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp holds the full current text from onTextChanged. With 130 characters typed,
                // the counter shows "130/120" and the over-limit toast appears on every further
                // edit.
                mNumView.setText(temp.length() + "/" + MAX_INPUT_NUM);
                if (s.length() > MAX_INPUT_NUM) {
                    toast("\u6700\u591a" + "\u5141\u8bb8" + "\u8f93\u5165" + MAX_INPUT_NUM + "\u5b57");
                }
            }
        });

        // Keeps mCheckId in step with the user's choice, so submitFeedback reads the latest
        // selection rather than the one captured in initData.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> mCheckId = checkedId);

    }



    @Override
    public void onClick(View v) {

    }

    @SingleClick
    @Override
    public void onRightClick(TitleBar titleBar) {
        submitFeedback();
    }

    private void submitFeedback() {
        //反馈后根据后台返回的状态提示用户
        String content = androidx.core.view.UiHelpers.trimmedText(mContentView);
        if (TextUtils.isEmpty(content)) {
            toast("请描述您遇到的问题");
            return;
        }
        // Throttles through the shared static AppUtils.lastTime, so the one-second window spans
        // every caller of that field. With lastTime 5000 and now 5600, the difference of 600 is
        // below 1000 and the tap is dropped without a toast.
        long currentTimeMillis = System.currentTimeMillis();
        boolean checkTime = currentTimeMillis - AppUtils.lastTime < 1000;
        if (checkTime) {
            LogUtil.log("shc", "checkTime false");
            return;
        }
        // Updated only after the empty-content check passes, so a rejected empty submit does not
        // start the window.
        AppUtils.lastTime = currentTimeMillis;
        // Matches the checked id against rb1, rb2 and rb3 and joins that category's label in front
        // of the user's text. Any other id, including -1, sends the text unchanged.
        if (mCheckId == R.id.rb1) {
            content = ActivityUtils.concat("产品建议，用的不爽，我有建议", content);
        } else if (mCheckId == R.id.rb2) {
            content = ActivityUtils.concat("功能异常,功能故障或不可用", content);
        } else if (mCheckId == R.id.rb3) {
            content = ActivityUtils.concat("其他问题", content);

        }


        // The loading dialog is shown before the request, and the callback proxy built on this
        // activity handles the request's lifecycle.
        showLoadingDialog();
        PostRequest request = new PostRequest(FeedBackActivity.this);
        final FeedbackApi api = new FeedbackApi();
        api.setContent(content);
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<FeedbackApi.Bean>>(FeedBackActivity.this) {
                    @Override
                    public void onHttpSuccess(HttpData<FeedbackApi.Bean> result) {
                        // Calls super first so the proxy's default success handling runs before
                        // the toast.
                        super.onHttpSuccess(result);
                        toast(R.string.setting_feedback_success);
                        // The two-second delay leaves the success toast visible before the text is
                        // cleared and the activity finishes.
                        postDelayed(() -> {
                            mContentView.setText("");
                            finish();
                        }, 2000);
                    }
                });
    }
}
