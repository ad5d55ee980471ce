/*
 * Runs on the main handler after the delay set in RationaleDisplay.showPopup and shows the
 * permission text as a popup at the top of the activity's window. It first closes any popup the
 * presenter still shows. It then builds a fresh CustomPopupWindow from a PasswordPopupBuilder's
 * settings and stores it in presenter.popupWindow, so dismissAll or a later task can close it.
 * Nothing is shown once the activity is finishing or destroyed.
 */
package app.permission;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import java.util.List;

import pay.popup.PasswordPopupBuilder;

import share.channel.EnvironmentCheck;

import ui.activity.AnimStyles;

import widget.CustomPopupWindow;

/**
 * @文件描述: 气泡显示任务
 */
public final class PopupShowTask implements Runnable {

    public final Activity activity;
    public final RationaleDisplay presenter;
    public final List<EnvironmentCheck> permissions;

    public PopupShowTask(RationaleDisplay presenter, Activity activity, List<EnvironmentCheck> permissions) {
        this.presenter = presenter;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        // The text comes from RationaleDisplay.buildMessage, the same source the dialog path uses,
        // so the popup and the dialog show the same wording.
        String message = RationaleDisplay.buildMessage(activity, permissions);
        // Popups are replaced rather than stacked: a popup left over from an earlier task is
        // dismissed and cleared before a new one is made.
        if (presenter.popupWindow != null) {
            if (presenter.popupWindow != null && presenter.popupWindow.isShowing()) {
                presenter.popupWindow.dismiss();
                presenter.popupWindow = null;
            }
        }
        // The task runs some time after it was posted, so the activity may have finished in the
        // meantime; this check avoids attaching a window to an activity that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        PasswordPopupBuilder builder = new PasswordPopupBuilder(activity);
        builder.messageView.setText(message);
        // The builder must supply a content view. Without one the task throws
        // IllegalArgumentException instead of showing an empty popup.
        if (builder.contentView == null) {
            throw new IllegalArgumentException("are you ok?");
        }
        boolean created = builder.isCreated();
        Activity hostActivity = builder.activity;
        if (created && builder.popupWindow.isShowing() && hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            CustomPopupWindow shown = builder.popupWindow;
            if (shown != null) {
                shown.dismiss();
            }
        }
        // A gravity of START|TOP is treated as unset and replaced with CENTER.
        if (builder.gravity == (Gravity.START | Gravity.TOP)) {
            builder.gravity = Gravity.CENTER;
        }
        // 未指定动画时按照重心选择动画
        if (builder.animStyle == -1) {
            // Only the four plain edge gravities get a slide animation. For example, CENTER from
            // the step above falls to the default case and keeps animStyle at -1.
            switch (builder.gravity) {
                case Gravity.LEFT:
                    builder.animStyle = AnimStyles.LeftAnimStyle;
                    break;
                case Gravity.RIGHT:
                    builder.animStyle = AnimStyles.RightAnimStyle;
                    break;
                case Gravity.TOP:
                    builder.animStyle = AnimStyles.TopAnimStyle;
                    break;
                case Gravity.BOTTOM:
                    builder.animStyle = AnimStyles.BottomAnimStyle;
                    break;
                default:
                    builder.animStyle = -1;
                    break;
            }
        }
        // A new window is created on every run, so each setting below is copied from the builder
        // rather than carried over from an earlier popup.
        builder.popupWindow = new CustomPopupWindow(builder.context);
        builder.popupWindow.setContentView(builder.contentView);
        builder.popupWindow.setWidth(builder.width);
        builder.popupWindow.setHeight(builder.height);
        builder.popupWindow.setAnimationStyle(builder.animStyle);
        builder.popupWindow.setFocusable(true);
        builder.popupWindow.setTouchable(true);
        builder.popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // The background drawable is fully transparent, so the popup itself draws no backdrop
        // behind the content view.
        builder.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        for (CustomPopupWindow.OnShowListener listener : builder.showListeners) {
            builder.popupWindow.addOnShowListener(listener);
        }
        for (CustomPopupWindow.OnDismissListener listener : builder.dismissListeners) {
            builder.popupWindow.addOnDismissListener(listener);
        }
        builder.popupWindow.setBackgroundDimAmount(builder.backgroundDimAmount);
        // When the builder holds an activity, a watcher receives that activity and is registered
        // for both the show and the dismiss events of this popup.
        if (hostActivity != null) {
            CustomPopupWindow popup = builder.popupWindow;
            CustomPopupWindow.ActivityWatcher watcher = new CustomPopupWindow.ActivityWatcher();
            watcher.activity = hostActivity;
            popup.addOnShowListener(watcher);
            popup.addOnDismissListener(watcher);
        }
        // The popup is stored on the presenter before it is shown, so dismissAll and the next
        // PopupShowTask can find and close it.
        presenter.popupWindow = builder.popupWindow;
        // The popup is anchored to the decor view with TOP gravity and zero offsets, so it always
        // appears at the top edge; the builder's gravity only affects the animation choice.
        presenter.popupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);
    }
}
