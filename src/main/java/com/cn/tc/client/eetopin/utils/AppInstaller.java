/*
 * Asks the user before installing an APK file, then hands it to the system installer. On Android
 * 8.0 and later, when the app may not request package installs, it shows only a permission dialog,
 * and that dialog's listener handles the rest; otherwise a confirm dialog opens the file with a
 * VIEW intent when confirmed.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;

import java.io.File;

public final class AppInstaller {

    public static void installApk(Activity activity, File apk) {
        // A missing file only logs and returns, and no dialog is shown.
        if (!apk.exists()) {
            LogUtil.log("InstallUtils", "安装包不存在");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            MessageDialog.Builder builder = new MessageDialog.Builder(activity);
            builder.titleView.setText("需要安装权限");
            builder.messageView.setText("为了正常安装应用，请在设置中开启「允许安装未知来源应用」权限");
            builder.listener = new permission.InstallPermissionListener(activity);
            builder.show();
        } else {
            MessageDialog.Builder builder2 = new MessageDialog.Builder(activity);
            builder2.titleView.setText("安装应用");
            builder2.messageView.setText("即将安装新版本应用，是否继续？");
            builder2.confirmView.setText("确认安装");
            builder2.canceledOnTouchOutside = false;
            // The flag is also applied directly to a dialog the builder has already created.
            if (builder2.isCreated() && builder2.cancelable) {
                builder2.dialog.setCanceledOnTouchOutside(false);
            }
            builder2.listener = new listener.OnPrivacyAgreeListener() {
                @Override
                public final void onConfirm(base.BaseDialog result) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // NEW_TASK starts the installer in its own task, and the read grant lets it
                    // open the content URI that FileProvider returns.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // From Android 7.0 the file is shared through FileProvider under the package
                    // name plus ".provider", and that authority must match a declared provider.
                    intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk) : Uri.fromFile(apk), "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                }
                @Override
                public final void onCancel() {
                }
            };
            builder2.show();
        }
    }
}
