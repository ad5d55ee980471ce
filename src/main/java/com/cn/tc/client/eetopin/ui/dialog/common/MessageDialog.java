/*
 * Message dialog with a title, a message and confirm/cancel buttons inside a CustomDialog. Builder
 * inflates the layout once and offers text setters, some of which are aliases of others. The
 * dialog is built by create, or by show when none exists, and it reads the cancelable flags only
 * at that moment. A button click dismisses the dialog and then, if a listener is set, calls
 * onConfirm with the dialog for the confirm button or onCancel for any other.
 */
package com.cn.tc.client.eetopin.ui.dialog.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

import base.BaseDialog;
import listener.OnPrivacyAgreeListener;
import widget.CustomDialog;

/**
 * 消息对话框：标题、消息、确认和取消两个按钮，点击后关闭对话框并回调监听者。
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    /**
     * 对话框在 create 或 show 时才创建，创建前设置的 cancelable、canceledOnTouchOutside 在创建时生效。
     */
    public static final class Builder implements View.OnClickListener {

        public final Context context;
        public final View contentView;
        public final TextView titleView;
        public final TextView messageView;
        public final TextView confirmView;
        public final TextView cancelView;

        /** create 时创建的对话框，创建前为空 */
        public CustomDialog dialog;
        /**
         * Read only in create; changing it after the dialog exists has no effect.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public OnPrivacyAgreeListener listener;

        public Builder(Context context) {
            this.context = context;
            contentView = LayoutInflater.from(context).inflate(R.layout.message_dialog, null);
            titleView = contentView.findViewById(R.id.tv_ui_title);
            messageView = contentView.findViewById(R.id.tv_message_message);
            confirmView = contentView.findViewById(R.id.tv_ui_confirm);
            cancelView = contentView.findViewById(R.id.tv_ui_cancel);
            confirmView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        /**
         * Resolves a string resource id with the builder's context.
         */
        public void setTitle(int id) {
            setTitle(context.getString(id));
        }

        public void setTitle(CharSequence text) {
            titleView.setText(text);
        }

        public void setConfirm(int id) {
            setConfirm(context.getString(id));
        }

        public void setConfirm(CharSequence text) {
            confirmView.setText(text);
        }

        /** 同 setConfirm */
        public void setPositiveButton(int id) {
            setConfirm(id);
        }

        public void setCancel(int id) {
            setCancel(context.getString(id));
        }

        /** 取消按钮的文字，为空时隐藏按钮 */
        public void setCancel(CharSequence text) {
            cancelView.setText(text);
            // For example, setCancel("") hides the button and leaves confirm alone; setting
            // non-empty text shows it again.
            cancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        /** 同 setCancel */
        public void setCancelText(CharSequence text) {
            setCancel(text);
        }

        /** 只留确认按钮 */
        public void hideCancel() {
            // Unlike setCancel, this keeps the old text; the button only comes back through
            // setCancel with non-empty text.
            cancelView.setVisibility(View.GONE);
        }

        public boolean isCreated() {
            return dialog != null;
        }

        public CustomDialog create() {
            dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // Touch-outside is set only when cancelable; once cancelable is false, the
            // canceledOnTouchOutside field is not used.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            return dialog;
        }

        public CustomDialog show() {
            if (!isCreated()) {
                create();
            }
            dialog.show();
            // Returns the shown dialog so the caller can keep a handle on it, for example to
            // dismiss it later.
            return dialog;
        }

        public void dismiss() {
            if (isCreated()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onClick(View view) {
            // Closes the dialog first; with no listener, the click does nothing more.
            dismiss();
            if (listener == null) {
                return;
            }
            if (view == confirmView) {
                // The dialog is passed so that onConfirm can still reach it even though it has
                // been dismissed.
                listener.onConfirm(dialog);
            } else {
                listener.onCancel();
            }
        }
    }
}
