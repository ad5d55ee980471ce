/*
 * Lets the user change their stored display name and send it to the server. onCreate binds the
 * views. onResume runs initData each time the screen is shown, which reloads the user id, the
 * current name and two navigation flags. The right title-bar button is enabled only while the edit
 * box holds text. Pressing it runs submit, which checks the name and posts it. On status code 0,
 * handleEditResponse saves the name to preferences, closes the screen and, depending on the flags,
 * opens the appointment list or the band record list.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class ModifyUserNameActivity extends TitleBarActivity implements
        View.OnClickListener {

    private EditText usernameEdit;

    private String userId;
    private String userName;
    private ImageView cancelIcon;
    /**
     * Created in onCreate. initData reads "id" and "USER_NAME" from it, and handleEditResponse
     * writes "USER_NAME" back after a successful edit.
     */
    private SharedPrefs prefs;

    /**
     * Both flags are read from intent extras in initData. If both are true, openNextPage opens
     * only the appointment list.
     */
    private boolean goToAppointList;
    private boolean goToRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.modify_username_activity);
        prefs = SharedPrefs.create("sharedpref", this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, returning to the screen puts the stored name back in
        // the edit box, replacing any unsaved text, whenever a stored name exists.
        initData();

    }

    @Override
    protected void setupButtons(ImageView leftIcon, ImageView rightIcon) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("完成");
        rightTextView.setTextColor(ContextCompat
                .getColorStateList(this,R.color.titleright_color_sel));
        // Starts disabled. The TextWatcher in initView enables it only while the edit box is
        // non-empty.
        rightTextView.setEnabled(false);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // 提交用户名
        submit();
    }


    @Override
    protected String getTitleText() {
        return "姓名修改";
    }

    /**
     * Nothing opens when neither flag is set. The appointment list is checked first, so it wins
     * when both are set.
     */
    private void openNextPage(){
        if(goToAppointList) {
            Intent intent = new Intent(this, MyAppointlistActivity.class);
            startActivity(intent);
        } else if(goToRecordList){
            Intent intent = new Intent(this, RecordListByBandActivity.class);
            startActivity(intent);
        }
    }



    private void submit() {
        // Kept in the field because handleEditResponse later saves this same value once the server
        // accepts it.
        userName = usernameEdit.getText().toString();
        if(TextUtils.isEmpty(userName)) {
            EETOPINApplication.showToastRes(R.string.name_cannot_empty);
            return;
        }

        // The pattern allows at most 16 characters; the empty case was already rejected above. A
        // 17-character name fails here and shows the username_max_num toast.
        if(userName.matches("^.{0,16}$")) {
            // Accepts only ASCII letters and ideographs from U+4E00 to U+9FA5. For example, "Li
            // Lei" fails because of the space, and "Tom2" fails because of the digit.
            if(userName.matches("^[a-zA-Z\u4E00-\u9FA5]+$")){
                // Only the user id and the new name come from this screen. The other arguments are
                // fixed values passed as they stand.
                HttpClient.post(this,
                        Configuration.HTTP_HOST + "user/editPersonal",
                        RequestParams.editPersonal(userId,
                                null, "-1", null, userName, null, null, null, "1"), new ResponseCallback() {
                            @Override
                            public void onResponseSuccess(String result) {
                                handleEditResponse(result);
                            }

                            // A failed request gives the user no toast, and the screen stays open.
                            @Override
                            public void onResponseFail(String msg) {

                            }
                        });
            }else{
                Toast.makeText(ModifyUserNameActivity.this,R.string.username_character,Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(ModifyUserNameActivity.this,R.string.username_max_num,Toast.LENGTH_SHORT).show();
        }
    }


    private void initData() {
        // If no name is stored, the default is empty and the edit box is left blank.
        userId = prefs.getString("id", "-1");
        userName = prefs.getString("USER_NAME", "");

        if (!TextUtils.isEmpty(userName)) {
            usernameEdit.setText(userName);
            usernameEdit.setSelection(usernameEdit.getText().length());//将光标移至文字末尾
        }

        // Read on every resume from the intent that started this screen.
        goToAppointList = getIntent().getBooleanExtra("goToMyAppointlist",false);
        goToRecordList = getIntent().getBooleanExtra("goToRecordList",false);
    }

    private void initView() {
        usernameEdit = (EditText) findViewById(R.id.modify_username_text);
        cancelIcon = (ImageView) findViewById(R.id.username_cancelview);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to null fires the TextWatcher, which then disables the done
                // button and hides this icon.
                usernameEdit.setText(null);
            }
        });
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(usernameEdit.getText().toString())) {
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
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while there is text to clear.
                if (!TextUtils.isEmpty(s.toString())) {
                    cancelIcon.setVisibility(View.VISIBLE);
                } else {
                    cancelIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    // 处理编辑结果返回
    protected void handleEditResponse(String response) {
        // A null result means the response could not be turned into JSON and is reported the same
        // way as a server-side failure.
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            // Saved so the next initData, here or on another visit, fills the edit box with the
            // new name.
            prefs.putString("USER_NAME", userName);
            EETOPINApplication.showToastRes(R.string.person_info_modify_success);
            // finish does not stop the following startActivity. The next page opens while this one
            // closes, so pressing back there skips this screen.
            finish();
            openNextPage();
        } else {
            EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
        }
    }

}
