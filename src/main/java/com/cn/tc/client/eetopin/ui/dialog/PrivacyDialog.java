/*
 * Wraps a privacy-agreement layout, with a title, the text and agree/disagree buttons, in a
 * BaseDialog that is built lazily. Settings kept in public fields are applied when create runs, so
 * they must be set before the first show. prepare is the exception, because it also updates an
 * existing dialog. Either button dismisses the dialog and then notifies the listener: agree passes
 * the dialog to onConfirm, and any other click calls onCancel.
 */
package com.cn.tc.client.eetopin.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

import base.BaseDialog;
import listener.OnPrivacyAgreeListener;

/**
 * 隐私协议对话框：标题、协议内容、同意与不同意两个按钮。对话框在 show 时才创建，
 * 创建前设置的 cancelable、canceledOnTouchOutside 在创建时生效。
 */
public final class PrivacyDialog implements View.OnClickListener {

    public final Context context;
    public final View contentLayout;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView agreeView;
    public final TextView disagreeView;

    /** show 时创建的对话框，创建前为空 */
    public BaseDialog dialog;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public OnPrivacyAgreeListener onPrivacyAgreeListener;

    public PrivacyDialog(Context context) {
        this.context = context;
        // Inflated without a parent; the dialog becomes its host in create.
        contentLayout = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null);
        titleView = contentLayout.findViewById(R.id.tv_ui_title);
        contentView = contentLayout.findViewById(R.id.tv_message_message);
        agreeView = contentLayout.findViewById(R.id.tv_ui_confirm);
        disagreeView = contentLayout.findViewById(R.id.tv_ui_cancel);
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
    }

    /**
     * 隐私协议必须选择同意或不同意，返回键不能关闭
     */
    public void prepare() {
        cancelable = false;
        if (isCreated()) {
            // A dialog that already exists does not read the field again, so it is updated
            // directly.
            dialog.setCancelable(false);
        }
    }

    public boolean isCreated() {
        return dialog != null;
    }

    /**
     * 不同意按钮的文字，为空时隐藏按钮
     */
    public void setDisagree(CharSequence text) {
        disagreeView.setText(text);
        // Null or empty text hides the button, leaving only agree.
        disagreeView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public BaseDialog create() {
        dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentLayout);
        dialog.setCancelable(cancelable);
        // Touch-outside is set only when cancelable; once cancelable is false, the
        // canceledOnTouchOutside field is ignored.
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return dialog;
    }

    public void show() {
        if (!isCreated()) {
            create();
        }
        dialog.show();
    }

    public void dismiss() {
        if (isCreated()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Closed first, whether or not a listener is set.
        dismiss();
        if (onPrivacyAgreeListener == null) {
            return;
        }
        // Any view other than agreeView, which here is the disagree button, goes to onCancel.
        if (view == agreeView) {
            onPrivacyAgreeListener.onConfirm(dialog);
        } else {
            onPrivacyAgreeListener.onCancel();
        }
    }
}
