/*
 * Sends the user to this app's own install-unknown-apps settings page when the dialog is
 * confirmed.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import base.BaseDialog;
import listener.OnPrivacyAgreeListener;

/**
 * 安装权限对话框的监听：确认时打开本应用的「允许安装未知来源应用」设置页。
 */
public final class InstallPermissionListener implements OnPrivacyAgreeListener {

    private final Activity activity;

    public InstallPermissionListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Overriding this first step replaces the whole default chain, so onAgree and onClick are not
     * called; the dialog is not closed here.
     */
    @Override
    public void onConfirm(BaseDialog dialog) {
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
