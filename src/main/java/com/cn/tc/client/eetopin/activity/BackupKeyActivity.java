/*
 * Fetches the user's six mnemonic words from the server and shows them as two lines of three. As
 * soon as they arrive, the key is recorded as set in local prefs. The copy button opens a warning
 * dialog that can start MnemonicCodeActivity for verification. When that screen returns RESULT_OK,
 * this screen finishes too.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.LineView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class BackupKeyActivity extends TitleBarActivity {
    private LineView firstWordView;
    private LineView secondWordView;
    private Button copyButton;
    private SharedPrefs sharedPref;
    /**
     * Read from the "sharedpref" file, falling back to "-1" when absent. That value is sent to the
     * server unchanged.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backupkey);
        initView();
        initData();
        // Views and prefs are set up before the request because the response handler writes to the
        // word views and to sharedPref.
        requestMnemonic();
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        super.setupTitleView(titleView);
        // The title is white over a transparent toolbar.
        titleView.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void initView() {
        firstWordView = (LineView) findViewById(R.id.lv_first);
        secondWordView = (LineView) findViewById(R.id.lv_second);
        copyButton = (Button) findViewById(R.id.bt_copy);
        copyButton.setOnClickListener(this);
    }

    private void initData() {
        sharedPref = SharedPrefs.open("sharedpref", this);
        userId = sharedPref.getString("userId", "-1");
    }

    private void requestMnemonic() {
        HttpClient.postWithContext(BackupKeyActivity.this,Configuration.HTTP_HOST + "chainPrivateKey/getMnemonicWord",
                RequestParams.mnemonicParams(userId),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String json) {
                        handleMnemonicResponse(json);
                    }

                    @Override
                    public void onResponseFail(String json) {
                    }
                });
    }

    private void handleMnemonicResponse(String json) {
        JSONObject jsobj = DecryptionUtils.transtoObject(json);
        if (jsobj == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsobj);
        JSONObject bizobjObj = JsonUtils.getBIZOBJ_JSONObject(jsobj);
        // The copy button is enabled here, and only when the status is 0 and a bizobj object is
        // present.
        if (status.getStatus_code() == 0 && bizobjObj != null) {
            copyButton.setEnabled(true);
            // "mnemonicWord" holds keys "1" to "6". Each line joins three values with no
            // separator; if keys 1, 2 and 3 hold A, B and C, the first line reads "ABC". Missing
            // keys add an empty string through optString.
            JSONObject mnemonicWord = bizobjObj.optJSONObject("mnemonicWord");
            String first = mnemonicWord.optString("1") + mnemonicWord.optString("2") + mnemonicWord.optString("3");
            String second = mnemonicWord.optString("4") + mnemonicWord.optString("5") + mnemonicWord.optString("6");
            firstWordView.setText(first);
            secondWordView.setText(second);
            // Both markers are written once the words are shown, before any verification. The
            // "private_key" file stores userId under "private_key" plus userId, and
            // "is_set_private_key" becomes "1".
            SharedPrefs.open("private_key", BackupKeyActivity.this).putString("private_key" + userId, userId);
            sharedPref.putString("is_set_private_key", "1");
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_copy:
                // The positive button starts verification with request code 100. The negative one
                // only dismisses, leaving the words on screen.
                new CustomDialog.AlertDialogBuilder(BackupKeyActivity.this)
                        .setMessage("错一个字都无法成功恢复私钥 请务必验证一遍")
                        .setPositiveButton("去验证", (dialog, which) -> {
                            dialog.dismiss();
                            startActivityForResult(new Intent(BackupKeyActivity.this,
                                    MnemonicCodeActivity.class), 100);
                        })
                        .setNegativeButton("再看一遍", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create().show();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful verification also closes this screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

}
