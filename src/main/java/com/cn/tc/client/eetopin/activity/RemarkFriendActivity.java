/*
 * Edits the remark name one user gives another. The field is prefilled from the "remark" extra,
 * and a right title-bar click sends the text with from_uid and to_uid to
 * Communication/RemarkFriend. On status 0 the new remark is stored locally for to_uid through
 * ContactDao and the screen closes. Status 1000 opens a not-friend dialog, and any other outcome
 * shows a failure toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 备注名
 */
public class RemarkFriendActivity extends TitleBarActivity{

    private EditText etRemark;
    private String fromUid, toUid;
    /**
     * Holds the remark from the intent, then is overwritten with the edited text in submitRemark;
     * handleRemarkResponse saves this field locally, so it must still hold the submitted text when
     * the response arrives.
     */
    private String remark;


    private SharedPrefs preferenceHelper;

    @Override
    protected void setupExtraViews(ImageView leftImage, ImageView rightImage, TextView title) {
        title.setVisibility(View.VISIBLE);
        title.setText("提交");
        title.setBackgroundResource(R.drawable.corners_bg_grey_transparent);
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        submitRemark();
    }

    @Override
    protected String getTitleText() {
        return "备注";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_friend);
        // initView runs first because initData writes the intent's remark into etRemark; in the
        // reverse order etRemark would still be null.
        initView();
        initData();
    }

    private void initData() {
        preferenceHelper = SharedPrefs.getInstance("sharedpref", this);
        fromUid = getIntent().getStringExtra("from_uid");
        toUid = getIntent().getStringExtra("to_uid");
        remark = getIntent().getStringExtra("remark");
        // A missing extra gives null, which setText shows as an empty field.
        etRemark.setText(remark);
    }

    private void initView() {
        etRemark = findViewById(R.id.remark_edit);
    }

    /**
     * 提交备注
     */
    private void submitRemark() {
        // Any text is sent, including an empty string; nothing is validated locally.
        remark = etRemark.getText().toString();
        HashMap<String, String> params = RequestParams.remarkFriendParams(fromUid, toUid, remark);
        HttpClient.post(this, Configuration.HTTP_HOST + "Communication/RemarkFriend", params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String rspContent) {
                handleRemarkResponse(rspContent);
            }

            @Override
            public void onResponseFail(String rspContent) {

            }

        });
    }

    protected void handleRemarkResponse(String rspContent) {
        JSONObject rspJson = DecryptionUtils.transtoObject(rspContent);
        // A response that cannot be parsed is treated like a rejected one: a failure toast appears
        // and the screen stays open.
        if (rspJson == null) {
            EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(rspJson);
        if (status.getStatus_code() == 0) {
            // The local contact record changes only after the server confirms, using the remark
            // captured at submit time.
            ContactDao.getInstance(this).updateRemark(toUid, remark);
            EETOPINApplication.showToastRes(R.string.person_info_modify_success);
            finish();
        } else if(status.getStatus_code() == 1000){
            showNotFriendDialog();
        } else {
            EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
        }
    }

    /**
     * 非好友的警告
     */
    protected void showNotFriendDialog() {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setMessage("你还不是他（她）好友");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming dismisses the dialog and closes the editor, so the user leaves
                // without the remark being stored locally.
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }


}
