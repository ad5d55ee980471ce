/*
 * Builds a BaseDialog holding a title, a text field and confirm/cancel buttons. Builder inflates
 * the layout and wires both buttons when it is constructed. The dialog itself is made on the first
 * show or by an explicit create. A button click closes the dialog and then, if a listener is set,
 * passes the current input text to onConfirm or calls onCancel.
 */
package com.cn.tc.client.eetopin.ui.dialog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

import base.BaseDialog;

/**
 * 输入对话框：标题、输入框、确认和取消两个按钮，点击后关闭对话框并把输入交给监听者。
 */
public final class InputDialog {

    /**
     * Holds only the nested types and is not instantiated.
     */
    private InputDialog() {
    }

    /** 输入对话框的监听 */
    public interface OnListener {

        /** 点击确认，content 为输入的文字 */
        void onConfirm(BaseDialog dialog, String content);

        /** 点击取消 */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder implements View.OnClickListener {

        public final Context context;
        public final View contentView;
        public final TextView titleView;
        public final EditText inputView;
        public final TextView confirmView;
        public final TextView cancelView;

        /** show 时创建的对话框，创建前为空 */
        public BaseDialog dialog;
        /**
         * May be null; clicks then only close the dialog.
         */
        public OnListener listener;

        public Builder(Context context) {
            this.context = context;
            contentView = LayoutInflater.from(context).inflate(R.layout.input_dialog, null);
            titleView = contentView.findViewById(R.id.tv_ui_title);
            inputView = contentView.findViewById(R.id.tv_input_message);
            confirmView = contentView.findViewById(R.id.tv_ui_confirm);
            cancelView = contentView.findViewById(R.id.tv_ui_cancel);
            confirmView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        public BaseDialog create() {
            dialog = new BaseDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            return dialog;
        }

        public void show() {
            // Reuses the dialog made by an earlier create or show.
            if (dialog == null) {
                create();
            }
            dialog.show();
        }

        @Override
        public void onClick(View view) {
            // Forwards to the handler method below.
            onClick$$66f200b30d157223b455d4e78c6bac43$$AndroidAOP(view);
        }

        /** 按钮的点击（VerifyFlowBridge 按此名分派） */
        public void onClick$$66f200b30d157223b455d4e78c6bac43$$AndroidAOP(View view) {
            // Skips the dismiss when a click comes before the dialog exists.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener == null) {
                return;
            }
            if (view == confirmView) {
                // The text is read at click time; an empty field gives an empty string.
                listener.onConfirm(dialog, inputView.getText().toString());
            } else {
                // Any view other than confirmView counts as cancel.
                listener.onCancel(dialog);
            }
        }
    }
}
