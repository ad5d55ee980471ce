/*
 * Decides how to explain permissions before they are requested, and shows that explanation.
 * checkAndShowRationale shows a blocking MessageDialog when the activity is in landscape on a
 * screen under 8.5 inches, or when any item reports an opaque-activity window; that dialog's
 * RationaleConfirmListener wraps the callback. Otherwise it sets state to 1 and runs the callback
 * at once, and a later showPopup call posts a PopupShowTask. Both paths take their text from
 * buildMessage. dismissAll cancels any pending popup task and closes whichever popup or dialog is
 * open.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.tc.client.eetopin.ui.dialog.common.MessageDialog;

import app.resources.StringResources;

import permission.WindowOpacity;

import requester.PermissionCallback;

import share.channel.EnvironmentCheck;

import task.RunnableTask;

import text.TextHelper;

import widget.CustomDialog;
import widget.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @文件描述: 动态权限申请说明展示
 */
public final class RationaleDisplay implements PermissionCallback {
    /**
     * 异步处理类
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 气泡
     */
    public CustomPopupWindow popupWindow;
    /**
     * 弹窗
     */
    public CustomDialog dialog;
    /**
     * 1：以气泡展示权限说明，0：先以弹窗展示权限说明
     */
    public int state = 0;

    /**
     * 异步任务的标记
     */
    public final Object lock = new Object();

    /**
     * 构建权限消息
     *
     * @param activity    activity
     * @param permissions permissions
     * @return String
     */
    public static String buildMessage(Activity activity, List<EnvironmentCheck> permissions) {
        // Holds one summary per distinct text, so several permissions sharing a label produce a
        // single line.
        ArrayList<String> messages = new ArrayList<>();
        for (EnvironmentCheck shareItem : permissions) {
            Integer labelId = PermissionLabels.getPermissionLabel(activity, shareItem);
            // The summary stays empty when no label is found, and the check below then drops the
            // item.
            String summary = "";
            if (labelId != null && labelId != 0) {
                String label = activity.getString(labelId);
                // The description id is keyed by the label id, not by the permission, so it
                // depends on GROUP_LABELS and DESCRIPTIONS being kept in step.
                Integer descriptionId = PermissionLabels.DESCRIPTIONS.get(labelId);
                String description = "";
                if (descriptionId != null && descriptionId != 0) {
                    description = activity.getString(descriptionId);
                }
                // Each line is the label, then the common_permission_colon string, then the
                // description. When there is no description id, the line ends right after the
                // colon.
                summary = TextHelper.newBuilderWith(label).append(activity.getString(StringResources.common_permission_colon)).append(description).toString();
            }
            // Duplicates are detected by comparing the full summary text.
            if (!TextUtils.isEmpty(summary) && !messages.contains(summary)) {
                messages.add(summary);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String message : messages) {
            if (TextUtils.isEmpty(message)) {
                continue;
            }
            // A newline goes only between entries, never before or after them. Example: summaries
            // A and B give "A\nB"; an empty list gives "".
            if (builder.length() == 0) {
                builder.append(message);
                continue;
            }
            builder.append("\n");
            builder.append(message);
        }
        return builder.toString();
    }

    @Override
    public void showPopup(Activity activity, List<EnvironmentCheck> permissions) {
        // Only popup mode shows anything here. In dialog mode (state 0) the dialog from
        // checkAndShowRationale already carries the text.
        if (state != 1) {
            return;
        }
        Runnable showTask = new PopupShowTask(this, activity, permissions);
        // The task is posted 350 ms ahead with lock as its token, so dismissAll can cancel it
        // through removeCallbacksAndMessages before it runs.
        handler.postAtTime(showTask, lock, SystemClock.uptimeMillis() + 350L);
    }

    @Override
    public void dismissAll() {
        // Pending tasks are removed by token first, so a posted PopupShowTask cannot show a popup
        // after this dismissal.
        handler.removeCallbacksAndMessages(lock);
        PopupWindow popup = popupWindow;
        if (popup != null && popup.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        Dialog current = dialog;
        if (current == null || !current.isShowing()) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }

    @Override
    public void checkAndShowRationale(Activity activity, List<EnvironmentCheck> permissions, RunnableTask callback) {
        // 当前 Activity 横屏，且屏幕对角线小于 8.5 英寸时，先以弹窗展示权限说明
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getLandscapeScreenSize(activity) < 8.5) {
            // Dialog mode: the explanation is shown before the request continues.
            state = 0;
        } else {
            // Popup mode applies unless any item's share params equal
            // WindowOpacity.OPAQUE_ACTIVITY. A single such item switches back to dialog mode.
            state = 1;
            for (EnvironmentCheck shareItem : permissions) {
                if (shareItem.getShareParams() == WindowOpacity.OPAQUE_ACTIVITY) {
                    state = 0;
                }
            }
        }
        // In popup mode the request goes ahead immediately and no dialog is created; the text
        // appears later through showPopup.
        if (state == 1) {
            callback.run();
            return;
        }
        String title = activity.getString(StringResources.common_permission_description_title);
        String message = buildMessage(activity, permissions);
        String positive = activity.getString(StringResources.common_permission_confirm);
        RationaleConfirmListener finishSelf = new RationaleConfirmListener(callback, 4);
        Dialog current = dialog;
        // Any dialog still open from an earlier call is closed first, so at most one rationale
        // dialog is held at a time.
        if (current != null && current.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.titleView.setText(title);
        builder.messageView.setText(message);
        builder.confirmView.setText(positive);
        // No cancel button is shown; the confirm listener, which wraps the callback, is the
        // dialog's only action.
        builder.hideCancel();
        builder.listener = finishSelf;
        // The dialog is kept in a field so dismissAll and the next call can close it.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 获取横屏时的屏幕尺寸
     * 对角线的大小，单位英寸
     *
     * @param activity activity
     * @return double
     */
    private static double getLandscapeScreenSize(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // With no display this returns 0.0, which counts as under 8.5 inches and leads to the
        // dialog.
        if (display == null) {
            return 0.0;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        Point point = new Point();
        // The real size is the full pixel count including system bars; dividing each axis by its
        // own dpi turns pixels into inches.
        display.getRealSize(point);
        float screenWidth = point.x / outMetrics.xdpi;
        float screenHeight = point.y / outMetrics.ydpi;
        // Example: 2400 x 1080 px at 400 dpi on both axes gives 6.0 in and 2.7 in, and sqrt(36 +
        // 7.29) ≈ 6.58 in, which is below 8.5.
        return Math.sqrt(Math.pow(screenWidth, 2.0) + Math.pow(screenHeight, 2.0));
    }
}
