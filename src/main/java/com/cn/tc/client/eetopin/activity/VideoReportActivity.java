/*
 * Collects a text report, optionally tied to a video, and posts it to the feedback endpoint. The
 * text watcher enables the title bar's submit text once the field holds more than 9 characters and
 * updates a character counter. onRightClick then requires non-blank trimmed text before it hides
 * the keyboard and calls submitReport. submitReport prefixes the text with the "type" and
 * "videoId" extras when a video id was passed, and sends it with userId, entId, userAccount and
 * deviceModel from initData. handleSubmitResponse closes the screen two seconds after a success
 * toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PhoneInfo;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoReportActivity extends TitleBarActivity {

    private EditText contentEditText;
    private SharedPrefs prefs;
    private String description;
    private String userId;
    private String entId;
    private String userAccount;
    private String deviceModel;
    private TextView countTextView;
    private String videoId;
    private String reportType;

    /**
     * Used as the denominator of the counter label; the over-length toast in the watcher compares
     * against its own literal 120.
     */
    private static int maxTextLength = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videoreport);
        initView();
        initData();
    }

    @Override
    protected void setupExtraViews(ImageView leftButtons, ImageView rightButtons, TextView rightTextView) {
        super.setupExtraViews(leftButtons, rightButtons, rightTextView);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("提交");
        rightTextView.setTextColor(ContextCompat.getColorStateList(this, R.color.titleright_color_sel));
        // The submit text starts disabled and stays so until the text watcher sees more than 9
        // characters in the field.
        rightTextView.setEnabled(false);
    }

    @Override
    protected String getTitleText() {
        return "举报";
    }

    private void initView() {
        contentEditText = findViewById(R.id.feedback_edittext_content);
        contentEditText.addTextChangedListener(textWatcher);
        countTextView = findViewById(R.id.tv_num);
    }

    private void initData() {
        prefs = SharedPrefs.getDefault(this);
        userId = prefs.getString("userId", "");
        entId = prefs.getString("ent_id", "");
        // Unlike the other stored fields, a missing account defaults to "-1" rather than the empty
        // string.
        userAccount = prefs.getString("USER_ACCOUNT", "-1");
        deviceModel = PhoneInfo.getDeviceModel();
        // Both extras may be absent; a null or empty videoId means the description is sent alone.
        videoId = getIntent().getStringExtra("videoId");
        reportType = getIntent().getStringExtra("type");
    }

    @Override
    protected void onLeftClick() {
        setKeyboardVisible(false);
        finish();
    }

    @Override
    protected void onRightClick() {
        // Trimming makes whitespace-only input count as empty. Ten spaces enable the submit text,
        // because the watcher counts untrimmed characters, but they are rejected here with a
        // toast.
        description = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            EETOPINApplication.showToast2("请描述您举报的内容。");
            return;
        } else {
            setKeyboardVisible(false);
            submitReport();
        }
    }

    @Override
    protected void setupButtons(ImageView leftButtons, ImageView rightButtons) {

    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            lastText = charSequence;
            // The limit check uses AppUtils.calculateLength, a separate measure from the plain
            // character count that the enable check and the counter use.
            final long length = AppUtils.calculateLength(charSequence.toString());
            // submitting needs more than 9 characters
            if (contentEditText.length() > 9) {
                rightTextView.setEnabled(true);
            } else {
                rightTextView.setEnabled(false);
            }

            // Going past 120 only shows a toast on each change; the text is neither cut nor
            // blocked here.
            if (length > 120) {
                EETOPINApplication.showToast2("最多允许输入120字");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // lastText is set in onTextChanged, which the platform calls before afterTextChanged,
            // so it is not null here. The counter shows its character count over maxTextLength,
            // for example "15/120".
            countTextView.setText(lastText.length() + "/" + maxTextLength);
        }
    };

    private void setKeyboardVisible(boolean visible) {
        if (visible) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(contentEditText, 0);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
        }
    }

    private void submitReport() {
        // When AppUtils.checkTime returns false, the report is dropped with no message and the
        // form stays open.
        if (!AppUtils.checkTime()) {
            return;
        }

        String content = description;
        if (!TextUtils.isEmpty(videoId)) {
            // Example: type "video", videoId "42" and description "spam" give the content
            // "video=42 spam".
            content = reportType + "=" + videoId + " " + description;
        }
        HashMap params = RequestParams.feedbackParams(userId, entId, content, userAccount, deviceModel);
        HttpClient.sendBackgroundRequest(Configuration.HTTP_HOST + "feedback/add", params,
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String result) {
                        handleSubmitResponse(result);
                    }

                    // A failed request shows a network error toast and the form stays open.
                    @Override
                    public void onResponseFail(String errMsg) {
                        EETOPINApplication.showToast2("网络错误！");
                    }
                });
    }

    protected void handleSubmitResponse(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);

        // A reply that cannot be turned into JSON shows a network error and keeps the form and its
        // text open for another attempt.
        if (null == jsonObject) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);


        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("举报成功");
            // The screen closes 2000 ms after the success toast, and the field is cleared after
            // finish is called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    contentEditText.setText("");
                }
            }, 2000);
        } else {
            // A non-zero status shows the server's message and leaves the text in place for
            // another attempt.
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}
