/*
 * Shows a prompt for a newer app version, downloads its APK through the system DownloadManager
 * into the app's external Downloads directory, and hands the file to the installer. start() packs
 * the extras, initData reads them and registers a completion receiver, and the OK button leads
 * through the install-permission check to doUpdate. doUpdate enqueues the download, stores its id
 * and file name, switches to the progress panel and starts a polling loop on a pool thread.
 * Success, seen by the loop or by the broadcast, shows the done panel, whose install button checks
 * the archive's package name before installing. The loop and the UI thread share mIsRunning, and
 * mDownloadId blocks a second enqueue.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.utils.AppInstaller;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.LogUtil;
import event.EventMessage;
import executor.ThreadPoolProvider;
import app.misc.AppHelper;
import ui.activity.OrientationUtils;
import permission.PermissionRegistry;
import permissionrequest.PermissionRequest;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import java.io.File;

public final class UpdateDialogActivity extends AppActivity {

    /**
     * With STRATEGY_FORCE the cancel button is hidden, and back and cancel do nothing. With
     * STRATEGY_NORMAL, the default when the extra is missing, the close link is shown during the
     * download.
     */
    private static final int STRATEGY_FORCE = 2;
    private static final int STRATEGY_NORMAL = 3;

    private TextView mTvVersion;
    private TextView mTvCurrVersion;
    private TextView mTvContent;
    private TextView mBtnOk;
    private TextView mBtnCancel;
    private TextView mBtnWeb;
    private TextView mTvClose;

    private View mLlUpdate;
    private View mLlProgress;
    private View mLlDone;
    private TextView mTvUpdateText;
    private TextView mTvErrorText;

    private String mDesc;
    private String mUrl;
    private String mVersion;
    private int mStrategy;
    private float mSize;
    /**
     * Volatile because the UI thread writes it in queryProgress and onDestroy while the pool
     * thread reads it each pass and clears it on a final status.
     */
    private volatile boolean mIsRunning = false;
    /**
     * -1 means nothing is enqueued yet. doUpdate sets it once and nothing resets it, so later
     * doUpdate calls return at once.
     */
    private long mDownloadId = -1;

    public static void start(Context context, String url, String version, String desc, int strategy, float size) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("version", version);
        intent.putExtra("desc", desc);
        intent.putExtra("strategy", strategy);
        intent.putExtra("size", size);

        // startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK under
        // Android's rules.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void queryProgress() {
        mIsRunning = true;
        // The loop runs off the UI thread, so every view change in it goes through runOnUiThread.
        ThreadPoolProvider.get().execute(this::runQueryProgressLoop);
    }

    // Polls the download every 500 ms until it succeeds, fails or the activity stops it.
    private void runQueryProgressLoop() {
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Returning here leaves mIsRunning true, because only a final status or onDestroy clears
        // it.
        if (dm == null || mDownloadId == -1) return;

        while (mIsRunning) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(mDownloadId);
            Cursor cursor = dm.query(query);
            if (cursor == null) {
                // A null cursor goes straight to the next query without the 500 ms sleep.
                continue;
            }
            if (cursor.moveToFirst()) {
                int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // Bytes become megabytes by dividing by 1024 twice. For example, 5,242,880 bytes
                // shows as "5.00MB".
                float downloadedMb = bytesDownloaded * 1.0f / 1024.0f / 1024.0f;
                runOnUiThread(() -> { mTvUpdateText.setText(String.format("下载中... %.2fMB", downloadedMb));});
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Only SUCCESSFUL and FAILED end the loop, and the loop still sleeps once more
                // before it rechecks the flag. Pending, running and paused downloads keep it
                // polling.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    mIsRunning = false;
                    runOnUiThread(this::showInstallProgress);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    mIsRunning = false;
                    runOnUiThread(this::showDownloadFailed);
                }
            }
            cursor.close();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void exit() {
        // Under the force strategy the dialog can't be left by back or cancel.
        if (mStrategy == STRATEGY_FORCE) {
            return;
        } else {
            finish();
        }
    }

    private void doUpdate() {
        if (mDownloadId != -1) {
            return;
        }
        if (!AppUtils.isNetworkConnected(this)) {
            toast("没有检测到网络，请检查网络连接");
            return;
        }
        if (null == mUrl || (!mUrl.startsWith("http") && !mUrl.startsWith("https"))) {
            toast("下载地址不对：" + mUrl);
            return;
        }
        String fileName = getFileName();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
        request.setTitle("茄子更新");
        request.setDescription("正在下载新版本...");

        // installApp rebuilds this same path from getFileName, so mVersion must not change between
        // download and install.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedOverRoaming(false);

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        // enqueue returns the id that the polling loop, the receiver and the guard at the top of
        // this method all compare against.
        mDownloadId = dm.enqueue(request);
        LogUtil.log("download_id=", mDownloadId + "");
        // The id goes through the shared editor with commit, which writes synchronously. The file
        // name goes through putString on the same "secure_user_prefs" store.
        SecurePrefs prefs = SecurePrefs.getInstance(this, "secure_user_prefs");
        SharedPreferences.Editor editor = prefs.editor;
        editor.putLong("download_id", mDownloadId);
        editor.commit();
        SecurePrefs.getInstance(this, "secure_user_prefs").putString("download_filename", fileName);

        showUpdateProgress();
        if (mStrategy == STRATEGY_NORMAL) {
            mTvClose.setVisibility(View.VISIBLE);
        } else {
            mTvClose.setVisibility(View.GONE);
        }
        queryProgress();
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE is also sent when a download fails, so the status is queried again.
     * Broadcasts for any other id are ignored.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == mDownloadId && isDownloadSuccessful(id)) {
                showInstallProgress();
            }
        }
    };

    /**
     * Returns false when there is no service, no cursor or no matching row. The finally block
     * closes the cursor on every path.
     */
    private boolean isDownloadSuccessful(long id) {
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) return false;
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) return false;
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }


    private String getFileName() {
        // For example, version "2.3.1" gives "eetopin_v2.3.1_online.apk", and a null version gives
        // "eetopin_vnull_online.apk".
        return "eetopin_v" + mVersion + "_online.apk";
    }


    private void checkPermissionAndUpdate() {
        PermissionRequest permissionRequest = new PermissionRequest(this);
        permissionRequest.addPermissions(PermissionRegistry.writeExternalStorage());
        permissionRequest.request((granted, denied) -> {
            if (denied.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    checkInstallPermission();
                } else {
                    doUpdate();
                }
            } else {
                toast("需要存储权限才能下载更新");
            }
        });
    }

    private void showDownloadFailed() {
        mTvErrorText.setVisibility(View.VISIBLE);
        toast("下载失败");
    }

    private void showUpdateProgress() {
        mLlDone.setVisibility(View.GONE);
        mLlUpdate.setVisibility(View.GONE);
        mLlProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets visibilities, so calls from both the polling loop and the receiver leave the same
     * state.
     */
    private void showInstallProgress() {
        mLlDone.setVisibility(View.VISIBLE);
        mLlProgress.setVisibility(View.GONE);
        mLlUpdate.setVisibility(View.GONE);
    }

    private void checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and above, installing an APK needs the "install unknown apps"
            // permission. Without it, the user is sent to settings through the dialog and doUpdate
            // is not called here.
            if (!getPackageManager().canRequestPackageInstalls()) {
                showInstallPermissionDialog();
                return;
            }
            doUpdate();
        } else {
            doUpdate();
        }
    }

    private void showInstallPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("安装应用权限需要您在设置中手动开启")
                .setPositiveButton("确定", this::openInstallPermissionSettings)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /** The install-permission dialog's button, bound through UpdateDialogClickListener. */
    public static void invokeInstallPermissionClick(UpdateDialogActivity activity, DialogInterface dialog, int which) {
        activity.openInstallPermissionSettings(dialog, which);
    }

    private void openInstallPermissionSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // Opens this app's own entry in the unknown-sources settings, with request code 100.
        startActivityForResult(intent, 100);
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.activity_update_dialog;
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void fixScreenOrientation(Activity activity) {
        OrientationUtils.unlockOrientation(activity);
    }

    @Override
    public void initView() {
        mTvVersion = findViewById(ResourceIds.tv_version);
        mTvCurrVersion = findViewById(ResourceIds.tv_curr_version);
        mTvContent = findViewById(ResourceIds.umeng_update_content);
        mBtnOk = findViewById(ResourceIds.umeng_update_id_ok);
        mBtnCancel = findViewById(ResourceIds.umeng_update_id_cancel);
        mBtnWeb = findViewById(ResourceIds.umeng_update_web);
        // OR-ing the flag underlines the web link and keeps the paint flags already set.
        mBtnWeb.setPaintFlags(mBtnWeb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvClose = findViewById(ResourceIds.tvClose);

        mLlUpdate = findViewById(ResourceIds.ll_update);
        mLlProgress = findViewById(ResourceIds.ll_progress);
        mLlDone = findViewById(ResourceIds.ll_done);
        mTvUpdateText = findViewById(ResourceIds.tv_update_text);
        mTvErrorText = findViewById(ResourceIds.tv_error_text);

        // These views and the tvInstall view all route their clicks to onClick below.
        setOnClickListener(mBtnOk, mBtnCancel, mBtnWeb, mTvClose);
        setOnClickListener(ResourceIds.tvInstall);
    }

    @Override
    public void initData() {
        mDesc = getString("desc");
        mUrl = getString("url");
        mVersion = getString("version");
        mStrategy = getInt("strategy", STRATEGY_NORMAL);
        mSize = getFloat("size");
        refreshUI();
        // Registered here and unregistered in onDestroy, where the try/catch absorbs an unregister
        // that fails.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void refreshUI() {
        mTvVersion.setText("v" + mVersion);
        mTvContent.setText(formatUpdateDesc(mDesc));
        // Under the force strategy the cancel button is hidden, so the update can't be dismissed.
        if (mStrategy == STRATEGY_FORCE) {
            mBtnCancel.setVisibility(View.GONE);
        }
        try {
            // A NameNotFoundException only leaves the current-version label unset.
            mTvCurrVersion.setText("当前版本：v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void installApp() {
        String fileName = getFileName();
        // Same directory and name as the request in doUpdate.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // A file that is missing or unreadable as an archive gives null info and is treated as a
        // failed download.
        if (!isOwnPackage(apk)) {
            showDownloadFailed();
            return;
        }
        AppInstaller.installApk(this, apk);
    }

    // Only an archive of this app's own package goes to the installer, which in turn
    // accepts it only if it carries the same signing certificate as the installed app.
    private boolean isOwnPackage(File apk) {
        PackageInfo info = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        return info != null && getPackageName().equals(info.packageName);
    }

    /**
     * Turns real CRLFs, escaped "\r\n" and "\n" sequences and <br> tags into newlines. The
     * two-character escaped "\r\n" is replaced before the lone "\n" escape. Otherwise the text
     * a\r\nb would keep a stray "\r" before its newline.
     */
    private static CharSequence formatUpdateDesc(String desc) {
        if (desc == null || desc.isEmpty()) {
            return "";
        }

        desc = desc.replace("\r\n", "\n");
        desc = desc.replace("\\r\\n", "\n");
        desc = desc.replace("\\n", "\n");
        desc = desc.replace("<br/>", "\n");
        desc = desc.replace("<br>", "\n");
        return desc;
    }

    @Override
    public void onDestroy() {
        // Clearing the flag before super stops the pool loop at its next check, so it doesn't keep
        // posting to a destroyed activity.
        mIsRunning = false;
        super.onDestroy();
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed. exit() then does nothing under the force strategy and finishes
        // otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.umeng_update_id_ok) {
            checkInstallPermission();
        } else if (id == ResourceIds.tvClose) {
            toast("后台下载中...");
            // Event 1003 is posted before finish. The DownloadManager download keeps running after
            // the activity closes, but onDestroy stops the polling loop.
            AppHelper.postBusEvent(new EventMessage<>(1003));
            finish();
        } else if (id == ResourceIds.umeng_update_id_cancel) {
            exit();
        } else if (id == ResourceIds.tvInstall) {
            installApp();
        } else if (id == ResourceIds.umeng_update_web) {
            // An empty or null URL only shows a toast. Otherwise the URL is opened with
            // ACTION_VIEW for an external handler.
            if (TextUtils.isEmpty(mUrl)) {
                toast("没有更新地址");
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mUrl);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

}
