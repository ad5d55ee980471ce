/*
 * A confirm on a BaseDialog falls through onAgree to the DialogController overload and then to
 * onClick for a CustomDialog, so an implementation overrides whichever step it needs and the other
 * steps forward to it.
 */
package listener;

import base.BaseDialog;
import dialogs.DialogController;
import widget.CustomDialog;

/**
 * 确认类对话框（隐私协议、退出登录等）的按钮监听。对话框在确认时调用 onConfirm(BaseDialog)，
 * 取消时调用 onCancel()；监听者只需覆写关心的那一个：同意的各个写法依次转交。
 */
public interface OnPrivacyAgreeListener {

    /** 点击确认 */
    default void onConfirm(BaseDialog dialog) {
        onAgree(dialog);
    }

    /** 点击同意 */
    default void onAgree(BaseDialog dialog) {
        onConfirm((DialogController) dialog);
    }

    /** 点击确认，只拿到对话框的控制面 */
    default void onConfirm(DialogController dialog) {
        // Any other controller ends the chain without calling anything.
        if (dialog instanceof CustomDialog) {
            onClick((CustomDialog) dialog);
        }
    }

    /** 点击确认（消息对话框创建的 CustomDialog） */
    default void onClick(CustomDialog dialog) {
    }

    /** 点击取消 */
    default void onCancel() {
    }
}
