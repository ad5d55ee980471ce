/*
 * Dialog with pass-through constructors that declares a confirm listener; the listener receives
 * the dialog itself.
 */
package base;

import android.app.Dialog;
import android.content.Context;

import dialogs.DialogController;

/**
 * 对话框基类：确认、取消等按钮回调把它交给监听者。
 */
public class BaseDialog extends Dialog implements DialogController {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 确认按钮监听
     */
    public interface OnConfirmListener {

        void onConfirm(BaseDialog dialog);
    }
}
