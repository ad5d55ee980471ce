/*
 * Handles a confirm click on the settings dialog. It closes the dialog and returns early if
 * PermissionUtils reports the activity as blocked. With an empty permission list it opens a system
 * settings screen. Otherwise it asks for the permissions again through a START_ACTIVITY request,
 * whose result reaches a PermissionResultCallback built over the rejected items.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;

import app.helper.AndroidAppHelper;

import app.verify.PermissionUtils;

import listener.OnPrivacyAgreeListener;

import permission.RequestMethod;

import requester.ActivityResultCallback;
import requester.PermissionRequest;
import permissionrequest.PermissionResultListener;

import share.channel.EnvironmentCheck;

import widget.CustomDialog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @文件描述: 设置点击回调
 */
public final class SettingsClickListener implements OnPrivacyAgreeListener {

    public final Activity activity;
    public final ArrayList<EnvironmentCheck> permissions;
    public final ArrayList<EnvironmentCheck> rejectedPermissions;
    public final PermissionResultListener resultCallback;
    public final PermissionDeniedHandler requester;

    public SettingsClickListener(PermissionDeniedHandler requester, Activity activity, ArrayList<EnvironmentCheck> permissions, ArrayList<EnvironmentCheck> rejectedPermissions, PermissionResultListener resultCallback) {
        this.requester = requester;
        this.activity = activity;
        this.permissions = permissions;
        this.rejectedPermissions = rejectedPermissions;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onClick(CustomDialog dialog) {
        dialog.dismiss();
        // The callback re-checks only rejectedPermissions when the result comes back, not the
        // whole permissions list.
        PermissionResultCallback callback = new PermissionResultCallback(requester, activity, rejectedPermissions, resultCallback);
        if (PermissionUtils.isActivityBlocked(activity)) {
            return;
        }
        if (permissions.isEmpty()) {
            // Candidate settings intents are filtered down to those that canResolve accepts. If
            // none remain, the single intent from settingsIntent() is used as the last choice.
            ArrayList<Intent> intentList = AndroidAppHelper.settingsIntents(activity);
            for (Iterator<Intent> iterator = intentList.iterator(); iterator.hasNext(); ) {
                if (PermissionUtils.canResolve(activity, iterator.next())) {
                    continue;
                }
                iterator.remove();
            }
            if (intentList.isEmpty()) {
                intentList.add(AndroidAppHelper.settingsIntent());
            }
            // Intents are tried in order, stopping at the first one that starts. A failing start
            // is printed and the next intent is tried; if all fail, the click ends with nothing
            // opened.
            for (Intent intent : intentList) {
                if (intent == null) {
                    continue;
                }
                try {
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // For a non-empty list the permissions are requested again with START_ACTIVITY, and the
        // ActivityResultCallback passes the result on to the callback created above.
        PermissionRequest.of(activity, null).request(permissions, RequestMethod.START_ACTIVITY, new ActivityResultCallback(activity, permissions, callback));
    }

    @Override
    public void onCancel() {
    }
}
