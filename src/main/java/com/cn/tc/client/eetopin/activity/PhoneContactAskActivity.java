/*
 * Asks for contact access before showing the contact list. Tapping next checks READ_CONTACTS: a
 * grant opens PhoneContactActivity and closes this screen, and a denial shows an explanation
 * dialog that can request again. The answer to a request arrives in onRequestPermissionsResult
 * with the same outcomes, except that alwaysDenied leads to the app settings page. Skip and back
 * both leave through finishAndGoMain, which on first login clears FIRST_LOGIN and opens
 * MainActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.PermissionUtils;

public class PhoneContactAskActivity extends TitleBarActivity {
    /**
     * Refers to this activity; it is set in onCreate before any dialog or permission callback can
     * use it.
     */
    private PhoneContactAskActivity self;
    private Button nextButton;
    private boolean firstLogin = true;
    private final int permissionRequestCode = 1;
    private final String contactPermission = Manifest.permission.READ_CONTACTS;

    @Override
    protected String getTitleText() {
        return "添加朋友";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void setupExtraViews(ImageView adImageView, ImageView clearRightButton, TextView rightText) {
        // Shows a skip label on the right in place of the ad image.
        adImageView.setVisibility(View.INVISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("跳过");
    }

    @Override
    protected void onRightClick() {
        finishAndGoMain();
    }

    @Override
    protected void onLeftClick() {
        finishAndGoMain();
    }

    /**
     * The grant path leaves FIRST_LOGIN set, so PhoneContactActivity still opens MainActivity when
     * it is left; only this exit clears the flag here.
     */
    private void finishAndGoMain() {
        if (firstLogin) {
            SharedPrefs sharedPrefsOthers = new SharedPrefs("sharedpref_others", this);
            sharedPrefsOthers.putBoolean("FIRST_LOGIN", false);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void initView() {
        nextButton = (Button) findViewById(R.id.btn_next);
        // The activity itself is the listener, and clicks arrive in onClick below after the base
        // class handler runs.
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next: {
                // Only btn_next is handled; PhoneContactActivity opens only after access is
                // granted, and alwaysDenied here requests the permission directly.
                PermissionUtils.checkPermission(this, contactPermission, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(PhoneContactAskActivity.this, PhoneContactActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        showPermissionDialog();
                    }

                    @Override
                    public void alwaysDenied(String... permission) {
                        PermissionUtils.requestPermission(PhoneContactAskActivity.this, contactPermission, permissionRequestCode);
                    }
                });
                break;
            }
        }
    }

    /**
     * Read in onCreate; a missing key counts as a first login.
     */
    private void loadFirstLogin() {
        SharedPrefs sharedPrefsOthers = new SharedPrefs("sharedpref_others", this);
        firstLogin = sharedPrefsOthers.getBoolean("FIRST_LOGIN", true);
    }

    /* 权限提示对话框 */
    private void showPermissionDialog() {
        String message = String.format(getResources().getString(R.string.permission_notice), "通讯录");
        new AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage(message)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the same request code as the direct request, so the answer comes back
                    // through onRequestPermissionsResult either way.
                    PermissionUtils.requestPermission(self, contactPermission, permissionRequestCode);
                }
            })
            .setNegativeButton("取消", null).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonecontactask);
        self = PhoneContactAskActivity.this;
        initView();
        loadFirstLogin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionResult(self, contactPermission, grantResults, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(self, PhoneContactActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onPermissionDenied(String... permission) {
                showPermissionDialog();
            }

            @Override
            public void alwaysDenied(String... permission) {
                // In the result path, alwaysDenied opens the app settings page, labelled with the
                // contacts name, instead of requesting again.
                PermissionUtils.goToAppSetting(self, "通讯录");
            }
        });
    }
}
