/*
 * Lets the user change their display name and send it to the server. initView wires the clear icon
 * and a text watcher; initData fills the field from the secure preference store; the title bar's
 * right button runs validation and the upload. The first failing check shows its toast and stops
 * the submit. A successful response writes the new name back under the same preference key, and
 * then the screen closes.
 */
package com.cn.tc.client.eetopin.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.aop.SingleClick;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.http.api.EditPersonalInfoApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.HttpCallbackProxy;
import app.request.PostRequest;

public final class ModifyUserNameActivity extends AppActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyUserNameActivity.class);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText mUserNameView;
    private ImageView mClearView;
    private SecurePrefs mPrefManager;
    private String mId;
    private String mUserName;

    @Override
    public int getLayoutId() {
        return R.layout.modify_username_activity;
    }

    @Override
    public void initView() {
        mUserNameView = findViewById(R.id.modify_username_text);
        mClearView = findViewById(R.id.username_cancelview);
        setOnClickListener(R.id.username_cancelview);
        mUserNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text, so clearing through the icon
                // also hides it once the length drops to 0.
                mClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // 清除文字
        if (view.getId() == R.id.username_cancelview) {
            mUserNameView.setText("");
            return;
        }
    }

    @Override
    public void initData() {
        mPrefManager = SecurePrefs.getInstance(this, "secure_user_prefs");
        mId = mPrefManager.prefs.getString("id", "-1");
        // Fills the field only when a name is stored; with the empty default the field keeps its
        // layout content.
        mUserName = mPrefManager.prefs.getString("USER_NAME", "");
        if (!TextUtils.isEmpty(mUserName)) {
            mUserNameView.setText(mUserName);
            // Puts the cursor after the last character, so for a stored "Anna" it sits at index 4.
            mUserNameView.setSelection(mUserName.length());
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        submitUserName();
    }

    private void updateCommitButton() {
    }

    /**
     * Reads the field once into mUserName, then checks for non-empty text, then length, then
     * characters, before building the POST.
     */
    private void submitUserName() {
        mUserName = mUserNameView.getText().toString();
        if (TextUtils.isEmpty(mUserName)) {
            toast(R.string.name_cannot_empty);
            return;
        }
        // Allows at most 16 characters: 17 letters fail here. A line break also fails, because the
        // dot does not match it.
        if (!mUserName.matches("^.{0,16}$")) {
            toast(R.string.username_max_num);
            return;
        }
        // Accepts only ASCII letters and CJK ideographs from U+4E00 to U+9FA5, so "张三" passes
        // while "Tom1" or "Tom Li" fails.
        if (!mUserName.matches("^[a-zA-Z\u4e00-\u9fa5]+$")) {
            toast(R.string.username_character);
            return;
        }
        PostRequest postRequest = new PostRequest(this);
        EditPersonalInfoApi editPersonalInfoApi = new EditPersonalInfoApi();
        editPersonalInfoApi.setUserName(mUserName);
        editPersonalInfoApi.setNameFlag("1");
        postRequest.api(editPersonalInfoApi);
        postRequest.request(new HttpCallbackProxy<HttpData<EditPersonalInfoApi.Bean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<EditPersonalInfoApi.Bean> data) {
                // Stores the value captured at submit time rather than rereading the field, so the
                // saved name matches what was sent.
                mPrefManager.putString("USER_NAME", mUserName);
                toast(R.string.person_info_modify_success);
                finish();
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
            }
        });
    }
}
