/*
 * Lets the user edit their nickname. initData loads the saved nickname from secure preferences
 * into the text field, so it needs initView to have run first and found that field. A clear icon
 * shows only while the field has text. The title bar's right button checks the trimmed input for
 * empty, then length, then allowed characters, and posts the first valid value. On success the new
 * nickname is saved back to preferences and the screen closes.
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

/**
 * 修改昵称界面
 */

public final class ModifyNickNameActivity extends AppActivity {
    private String mNickname;
    private EditText mNicknameView;
    private ImageView mClearView;
    private SecurePrefs mPrefManager;
    private String mId;

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyNickNameActivity.class);
        // A context that is not an Activity, such as the application context, has no task to join,
        // so starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.modify_nickname_activity;
    }

    @Override
    public void initView() {
        mNicknameView = (EditText) findViewById(R.id.modify_nickname_text);
        mClearView = (ImageView) findViewById(R.id.nickname_cancelview);
        setOnClickListener(R.id.nickname_cancelview);
        mNicknameView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also hides the icon after the clear button empties the field, because
                // setText("") fires this watcher.
                mClearView.setVisibility(s.length() > 0 ? View.VISIBLE :
                        View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        mPrefManager = SecurePrefs.getInstance(this,
                "secure_user_prefs");
        // Falls back to "-1" when no id has been stored.
        mId = mPrefManager.prefs
                .getString("id",
                        "-1");
        mNickname = mPrefManager.prefs.getString("nickname",
                "");
        if (!TextUtils.isEmpty(mNickname)) {
            mNicknameView.setText(mNickname);
            // Moves the cursor to the end of the prefilled name so typing appends to it.
            mNicknameView.setSelection(mNickname.length());
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nickname_cancelview) {
            mNicknameView.setText("");
        }
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        submitNickname();
    }

    private void submitNickname() {

        mNickname = androidx.core.view.UiHelpers.trimmedText(mNicknameView);
        if (TextUtils.isEmpty(mNickname)) {
            toast(R.string.nickname_cannot_empty);
            return;
        }
        // The pattern allows 0 to 16 characters, but the empty check above makes the real range 1
        // to 16. A 17-character name stops here, and so does any name with a line break, since "."
        // does not match line terminators.
        if (!mNickname.matches("^.{0,16}$")) {
            toast(R.string.nickname_max_num);
            return;
        }
        // Only letters, digits, underscore, apostrophe and the CJK ideograph range pass, so
        // "tom-1" or a name with a space is rejected.
        if (!mNickname.matches("^[a-zA-Z0-9_\u4e00-\u9fa5']+$")) {
            toast(R.string.nickname_character);
            return;
        }
        PostRequest request = new PostRequest(this);
        EditPersonalInfoApi api = new EditPersonalInfoApi();
        api.setNickname(mNickname);
        api.setNameFlag("0");
        request.api(api);
        request.request(new HttpCallbackProxy<HttpData<EditPersonalInfoApi.Bean>>(this) {

            @Override
            public void onHttpSuccess(HttpData<EditPersonalInfoApi.Bean> data) {

                // 保存昵称到手机。
                mPrefManager.putString("nickname", mNickname);
                toast(R.string.person_info_modify_success);
                // The screen closes only after the server accepts the change and the new name is
                // stored locally.
                finish();
            }

        });

    }

    private void updateCommitButton() {

    }
}
