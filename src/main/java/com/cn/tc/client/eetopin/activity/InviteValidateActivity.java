/*
 * Lets the user type a reason and send a friend verification request to the user passed in the
 * intent extra "user". Tapping submit posts to communication/operFriend with the caller's own id,
 * the target's mobile uid, the operation "1" and the reason. When the reply has status code 0, the
 * activity shows a toast, sends a type-30 custom IM message through the Tencent or Wildfire
 * manager chosen by Configuration.IM_IS_OPEN, returns RESULT_OK and closes. The fields myId and
 * mobileUid are filled by loadIntentData in onCreate and read later by the click handler.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.im.tencent.TencentImManager;
import com.im.wildfire.WildfireImManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteValidateActivity extends TitleBarActivity {
    private Button submitButton;
    private EditText reasonInput;
    private String mobileUid;
    private String myId;
    private SharedPrefs prefs;
    private UserDetail userDetail;
    @Override
    protected String getTitleText() {
        return "验证申请";
    }

    @Override
    protected void setupButtons(ImageView backIcon, ImageView nextIcon) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    /**
     * 加载从上一页传递过来的用户详情数据对象
     */
    private void loadIntentData() {
        userDetail = (UserDetail) getIntent().getSerializableExtra("user");
        // If the extra is missing, mobileUid, myId and prefs stay null, and a later submit sends
        // those nulls.
        if( userDetail == null ){
            return;
        }
        mobileUid = userDetail.getMobile_uid();
        prefs = SharedPrefs.getInstance("sharedpref", this);
        // LoginActivity.saveUserInfo writes this "id" key into the same "sharedpref" store; an
        // empty string means no login was saved.
        myId = prefs.getString( "id", "");

    }
    private void sendInviteRequest() {
      try {
          // Without a target user id no IM message is sent, but the caller still finishes the
          // activity afterwards.
          if (TextUtils.isEmpty(userDetail.getUser_id())) {
              return;
          }

          // The IM payload takes its user id from the getDefault store under "userId", not from
          // the "id" key used for the HTTP request.
          String uid = SharedPrefs.getDefault(InviteValidateActivity.this).getString("userId","");
          String reason = reasonInput.getText().toString();
          JSONObject json = new JSONObject();
        json.put("user_id",uid);
        json.put("reson",reason);

        // Value 1 selects Tencent and 2 selects Wildfire; any other value sends no IM message at
        // all.
        if (Configuration.IM_IS_OPEN == 1) {
            TencentImManager.getInstance().sendCustomMessage(userDetail.getUser_id(), 30, json);
        } else if (Configuration.IM_IS_OPEN == 2) {
            WildfireImManager.getInstance().sendCustomMessage(userDetail.getUser_id(), 30, json);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }

    }

    private void initView() {
        reasonInput = (EditText) findViewById(R.id.et_reason);
        String reason =  reasonInput.getText().toString();
        if( !TextUtils.isEmpty(reason) ){
            // Puts the cursor after any text the layout pre-fills.
            reasonInput.setSelection(reason.length());
        }
        submitButton = (Button) findViewById(R.id.btn_submit);
        // Clicks are routed to this activity's onClick below, which first calls the superclass
        // handler.
        submitButton.setOnClickListener(this);
    }

    /**处理验证响应*/
    protected void handleValidateResponse( String responseStr) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responseStr);
        // A null result means the reply could not be turned into JSON, which is reported as a
        // network error.
        if( jsonObject == null ){
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        // On a nonzero status nothing is shown and the screen stays open, so the user can submit
        // again.
        if( status.getStatus_code() == 0 ){
            EETOPINApplication.showToast("发送成功");
            sendInviteRequest();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if( v.getId() == R.id.btn_submit ){
            String reason =  reasonInput.getText().toString();

            String url = Configuration.HTTP_HOST +"communication/operFriend";
            // Failures are ignored, so a failed request shows nothing to the user.
            HttpClient.request(this, url, RequestParams.getOperFriendParams(myId, mobileUid, "1", reason), new ResponseCallback() {
                @Override
                public void onResponseSuccess(String responseStr) {
                    handleValidateResponse( responseStr);
                }

                @Override
                public void onResponseFail(String errorMsg) {

                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_validate);
        // initView runs before loadIntentData; this order is harmless because the fields it sets
        // are only read when the button is clicked.
        initView();
        loadIntentData();
    }
}
