/*
 * Prompts the user to install an app update whose description, download url, version, strategy and
 * size are read from the "sharedpref" preferences. Confirming passes a time check, then the
 * storage permission (request code 99), then on Android O and later the install-unknown-apps
 * permission (request code 999, via the system settings page). It finally starts DLService with
 * the url, target folder, file name and size before closing. Cancelling or pressing back goes
 * through exitUpdate, which reports RESULT_OK only for strategy 2. The web button opens the
 * download url in a browser instead.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.service.DLService;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.utils.Configuration;

import org.apache.http.util.TextUtils;

public class UpdateDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView okButton,cancelButton,contentView,webButton,versionView;

    /**
     * downloadPath starts from Configuration.UPDATE_DOWNLOAD_PATH, but initData replaces it with
     * the app's external downloads folder before any download can start.
     */
    private String downloadUrl,description,versionName,fileSize,downloadPath = Configuration.UPDATE_DOWNLOAD_PATH;
    /**
     * Strategy 2 hides the cancel button when launched with from_start and makes exitUpdate return
     * RESULT_OK; other values only close the prompt.
     */
    private int strategy;
    private boolean fromStart;


    /**
     * The permission argument is the readable label inserted into the notice text, while
     * permissionName is the manifest permission requested again with requestCode. The answer
     * arrives in onRequestPermissionsResult, and declining only closes this dialog and leaves the
     * update prompt open.
     */
    private void showPermissionDialog(String permission, final String permissionName, final int requestCode) {
        String mdesc = String.format(getResources().getString(R.string.permission_notice), permission);
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(mdesc)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        PermissionUtils.requestPermission(UpdateDialogActivity.this, permissionName, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showUnknownSourceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("安装应用权限需要您在设置中手动开启")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Opens the system page for this package's install-unknown-apps setting;
                        // the return is handled in onActivityResult under code 999.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 999);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Runs after initView in onCreate because it may hide cancelButton, and before
     * bindVersionInfo, which reads versionName and description.
     */
    private void initData(){
        fromStart = getIntent().getBooleanExtra("from_start",false);
        description = SharedPrefs.getInstance("sharedpref",this).getString("desc","");
        downloadUrl = SharedPrefs.getInstance("sharedpref",this).getString("url","");
        versionName = SharedPrefs.getInstance("sharedpref",this).getString("version","");
        // Missing values default to strategy 3 and size "-1". An empty url is replaced with
        // Configuration.UPDATE_URL only when the download starts or the web button is tapped.
        strategy = SharedPrefs.getInstance("sharedpref",this).getInt("strategy",3);
        fileSize = SharedPrefs.getInstance("sharedpref",this).getString("size","-1");
        if(fromStart){
            // strategy 2 hides the cancel button
            if(strategy != 3 && strategy == 2){
                cancelButton.setVisibility(View.GONE);
            }
        }
        downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    private void initView(){
        versionView = findViewById(R.id.tv_version);
        okButton = findViewById(R.id.umeng_update_id_ok);
        webButton = findViewById(R.id.umeng_update_web);
        cancelButton = findViewById(R.id.umeng_update_id_cancel);
        contentView = findViewById(R.id.umeng_update_content);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contentView.setOnClickListener(this);
        webButton.setOnClickListener(this);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void installOrDownload(){
        // On Android O and later this app can start an APK install only once the user allows it,
        // so the download waits for that setting.
        if(!getPackageManager().canRequestPackageInstalls()){
            showUnknownSourceDialog();
        }else{
            startDownloadService();
            finish();
        }
    }
    private void startDownloadService(){
        // Builds the file name from the version and build mode. For example, versionName "3.2.1"
        // with Configuration.MODE 0 gives "eetopin_v3.2.1_online.apk", and any other mode gives
        // "eetopin_v3.2.1_debug.apk".
        String name = "eetopin"+"_v"+versionName+"_"+(Configuration.MODE!=0?"debug":"online")+".apk";
        if(TextUtils.isEmpty(downloadUrl)){
            // The fallback is written back to the field, so later uses in this activity see it
            // too.
            downloadUrl = Configuration.UPDATE_URL;
        }
        if(!AppUtils.isFolderExists(downloadPath)){
            EETOPINApplication.showToast2("创建目录失败:"+downloadPath);
            // Returning here only skips starting the service; every caller still calls finish
            // afterward, so the prompt closes either way.
            return;
        }
        Intent intent = new Intent(this, DLService.class);
        intent.putExtra("url",downloadUrl);
        intent.putExtra("path",downloadPath);
        intent.putExtra("name",name);
        intent.putExtra("size",fileSize);
        startService(intent);
    }
    private void exitUpdate(){
        // Any strategy other than 2 sets no result, so the caller receives the default
        // RESULT_CANCELED.
        if(strategy != 3 && strategy == 2){
            setResult(Activity.RESULT_OK);
        }
        finish();
    }
    private void bindVersionInfo(){
        // The shown version is whatever AppUtils.getVersion returns for the stored name, prefixed
        // with "v".
        String v = AppUtils.getVersion(versionName);
        versionView.setText("v"+v);
        contentView.setText(description);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.umeng_update_id_cancel:
                exitUpdate();
                break;
            case R.id.umeng_update_id_ok:
                // When AppUtils.checkTime() returns false the tap is dropped with no message.
                if(!AppUtils.checkTime()){
                    return;
                }
                PermissionUtils.checkPermission(UpdateDialogActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionListener() {
                    // alwaysDenied requests again directly with code 99, while onPermissionDenied
                    // first explains why storage is needed.
                    @Override
                    public void alwaysDenied(String... permissions) {
                        PermissionUtils.requestPermission(UpdateDialogActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 99);
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        showPermissionDialog("存储", Manifest.permission.WRITE_EXTERNAL_STORAGE, 99);
                    }

                    @Override
                    public void onPermissionGranted() {
                        // Android O and later go through the install-source check; older versions
                        // download straight away.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            installOrDownload();
                        }else {
                            startDownloadService();
                            finish();
                        }
                    }
                });

                break;
            case R.id.umeng_update_web:
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Uses downloadUrl as read from preferences, or Configuration.UPDATE_URL when it
                // is empty.
                intent.setData(Uri.parse(TextUtils.isEmpty(downloadUrl) ? Configuration.UPDATE_URL : downloadUrl));
                startActivity(intent);
                break;
            // Taps on contentView, which also has this listener, fall through here and do nothing.
            default:break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        initView();
        initData();
        bindVersionInfo();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed and routed through exitUpdate, so the strategy-2 result is set the same
        // way as with the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitUpdate();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's resultCode is ignored and the permission is checked again instead;
        // if it is still off, the prompt simply stays open.
        if(requestCode == 999 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()){
            startDownloadService();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 99 is the storage request; once granted, it follows the same route as a granted
        // check in onClick.
        if(requestCode == 99) {
            PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.OnPermissionListener() {
                @Override
                public void alwaysDenied(String... permissions) {
                    // Once storage is permanently denied, the only way forward is the app's
                    // settings page.
                    PermissionUtils.goToAppSetting(UpdateDialogActivity.this,"存储");
                }

                @Override
                public void onPermissionGranted() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        installOrDownload();
                    }else {
                        startDownloadService();
                        finish();
                    }
                }
                @Override
                public void onPermissionDenied(String... permissions) {
                    showPermissionDialog("存储", Manifest.permission.WRITE_EXTERNAL_STORAGE, 99);
                }
            });
        }
        // Code 999 is also used for the settings screen in onActivityResult; here it covers a
        // runtime request for REQUEST_INSTALL_PACKAGES, and either kind of refusal reopens the
        // settings dialog.
        if(requestCode == 999){
            PermissionUtils.onRequestPermissionResult(this, Manifest.permission.REQUEST_INSTALL_PACKAGES, grantResults, new PermissionUtils.OnPermissionListener() {
                @Override
                public void alwaysDenied(String... permissions) {
                    showUnknownSourceDialog();
                }

                @Override
                public void onPermissionGranted() {
                    startDownloadService();
                    finish();
                }
                @Override
                public void onPermissionDenied(String... permissions) {
                    showUnknownSourceDialog();
                }
            });
        }
    }
}
