package com.cn.tc.client.eetopin.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 签到奖励对话框：标题、奖励内容（算力奖励与 HDC 奖励两行，或一段文字），可带领取按钮。
 * 领取时按钮先置为不可点，领取失败时 onSignInFailed 恢复。
 */
public class SignDialog extends Dialog {

    private final Button confirmButton;

    SignDialog(Context context, SignDialogBuilder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        addText(root, builder.title);
        addText(root, builder.content);
        if (!TextUtils.isEmpty(builder.firstReward)) {
            addText(root, "算力+" + builder.firstReward);
        }
        if (!TextUtils.isEmpty(builder.secondReward)) {
            addText(root, "HDC+" + builder.secondReward);
        }
        confirmButton = new Button(context);
        confirmButton.setText(builder.confirmText);
        confirmButton.setVisibility(builder.showConfirm ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(v -> {
            if (builder.confirmListener != null) {
                confirmButton.setEnabled(false);
                builder.confirmListener.onConfirm(this, builder.secondReward);
            } else {
                dismiss();
            }
        });
        root.addView(confirmButton);
        setContentView(root);
    }

    private static void addText(LinearLayout root, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(root.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        root.addView(view);
    }

    /** 领取失败：可再次点击领取 */
    public void onSignInFailed() {
        confirmButton.setEnabled(true);
    }

    public static class SignDialogBuilder {

        /** 点击领取，value 为要领取的 HDC 奖励（可为空） */
        public interface SignDialogConfirmListener {
            void onConfirm(SignDialog dialog, String value);
        }

        private final Context context;
        String title;
        String content;
        String firstReward;
        String secondReward;
        boolean showConfirm;
        String confirmText = "确定";
        SignDialogConfirmListener confirmListener;

        public SignDialogBuilder(Context context) {
            this.context = context;
        }

        public SignDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SignDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /** 算力奖励 */
        public SignDialogBuilder setFirstReward(String firstReward) {
            this.firstReward = firstReward;
            return this;
        }

        /** HDC 奖励，领取时交给监听者 */
        public SignDialogBuilder setSecondReward(String secondReward) {
            this.secondReward = secondReward;
            return this;
        }

        /** 显示领取按钮 */
        public SignDialogBuilder setShowConfirm() {
            this.showConfirm = true;
            return this;
        }

        public SignDialogBuilder setConfirmButton(String text, SignDialogConfirmListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public SignDialog build() {
            return new SignDialog(context, this);
        }
    }
}
