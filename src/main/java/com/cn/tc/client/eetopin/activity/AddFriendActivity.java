/*
 * Offers four ways to add a friend: from the phone's contacts, by scanning, by searching a phone
 * number, or by searching a merchant. The contact and scan options are gated by the READ_CONTACTS
 * and CAMERA permissions through PermissionUtils: checkPermission opens the target screen when the
 * permission is granted, and otherwise shows a rationale dialog or asks the system directly. The
 * system's answer returns in onRequestPermissionsResult, told apart by request codes 1 and 2. A
 * further denial shows the dialog again, and a permanent denial sends the user to the app's
 * settings page.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.PermissionUtils;

public class AddFriendActivity extends TitleBarActivity {
    @Override
    protected void onLeftClick() {
        this.finish();
    }

    @Override
    protected void onRightClick() {

    }

    private View contactLayout;
    private View scanLayout;
    private View phoneLayout;
    private View merchantLayout;

    private final String contactPermission = Manifest.permission.READ_CONTACTS;
    /**
     * The request codes tie each system permission result, and each rationale dialog, to the
     * contacts option or the scan option.
     */
    private final int contactRequestCode = 1;
    private final int cameraRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_addfriend);
        initView();
        initData();
    }


    /**
     * type must be one of the two request codes; any other value leaves the message null. The
     * confirm button requests the permission with the same code, so its result comes back to the
     * matching branch of onRequestPermissionsResult, and cancel just closes the dialog.
     */
    private void showPermissionDialog(final int type) {
        String permissionNoticeInfo = getResources().getString(R.string.permission_notice);
        String permissionNotice = null;
        if (type == contactRequestCode) {
            // Fills the permission_notice string resource with the label of the permission being
            // requested.
            permissionNotice = String.format(permissionNoticeInfo, "通讯录");
        } else if (type == cameraRequestCode) {
            permissionNotice = String.format(permissionNoticeInfo, "相机");
        }

        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(permissionNotice)
                .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == contactRequestCode) {
                            PermissionUtils.requestPermission(AddFriendActivity.this, contactPermission, contactRequestCode);
                        } else if (type == cameraRequestCode) {
                            PermissionUtils.requestPermission(AddFriendActivity.this, Manifest.permission.CAMERA, cameraRequestCode);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 1 and 2 are handled; any other result is passed to the superclass and nothing
        // more.
        if (requestCode == contactRequestCode) {
            PermissionUtils.onRequestPermissionResult(this, contactPermission, grantResults, new PermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    startActivity(new Intent(AddFriendActivity.this, PhoneContactActivity.class));
                    // After contacts access is granted through a request, this screen also closes,
                    // so going back skips it; the camera branch and the direct-check path keep it
                    // open.
                    finish();
                }
                @Override
                public void onPermissionDenied(String... deniedPermission) {
                    showPermissionDialog(contactRequestCode);
                }

                @Override
                public void alwaysDenied(String... deniedPermission) {
                    // Once the permission is permanently denied, a request would get no system
                    // dialog, so the user is sent to the app's settings for it.
                    PermissionUtils.goToAppSetting(AddFriendActivity.this, "通讯录");
                }
            });
        } else if (requestCode == cameraRequestCode) {
            PermissionUtils.onRequestPermissionResult(this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    startActivity(new Intent(AddFriendActivity.this, ScanContactActivity.class));
                }

                @Override
                public void onPermissionDenied(String... deniedPermission) {
                    showPermissionDialog(cameraRequestCode);
                }

                @Override
                public void alwaysDenied(String... deniedPermission) {
                    PermissionUtils.goToAppSetting(AddFriendActivity.this, "相机");
                }
            });
        }
    }

    private void initView() {
        contactLayout = this.findViewById(R.id.layout_contact);
        scanLayout = this.findViewById(R.id.layout_scan);
        phoneLayout = this.findViewById(R.id.layout_edt_phone);
        merchantLayout = this.findViewById(R.id.layout_merchant);

        scanLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        merchantLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        // One intent variable serves the two search branches; the permission branches start their
        // screens from inside the callbacks instead.
        Intent intent = null;
        switch (arg0.getId()) {
            case R.id.layout_contact:
                PermissionUtils.checkPermission(this, contactPermission, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        startActivity(new Intent(AddFriendActivity.this, PhoneContactActivity.class));
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showPermissionDialog(contactRequestCode);
                    }

                    // On this first check, a permanent denial still goes through a system request,
                    // and its result then reaches the settings redirect in
                    // onRequestPermissionsResult.
                    @Override
                    public void alwaysDenied(String... deniedPermission) {
                        PermissionUtils.requestPermission(AddFriendActivity.this, contactPermission, contactRequestCode);
                    }
                });
                break;
            case R.id.layout_scan:
                PermissionUtils.checkPermission(this, Manifest.permission.CAMERA, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        startActivity(new Intent(AddFriendActivity.this, ScanContactActivity.class));
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showPermissionDialog(cameraRequestCode);
                    }

                    @Override
                    public void alwaysDenied(String... deniedPermission) {
                        PermissionUtils.requestPermission(AddFriendActivity.this, Manifest.permission.CAMERA, cameraRequestCode);
                    }
                });
                break;
            // The phone search and merchant search need no permission and open their screens
            // directly.
            case R.id.layout_edt_phone:
                intent = new Intent(AddFriendActivity.this, SerachFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_merchant:
                intent = new Intent(AddFriendActivity.this, SerachMerchantActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }


    private void initData() {

    }

    @Override
    protected String getTitleText() {
        return "添加朋友";
    }

}
