/*
 * Only passes its context to BaseDialog and adds nothing of its own.
 */
package widget;

import android.content.Context;

import base.BaseDialog;

/**
 * 消息对话框（MessageDialog.Builder）创建的对话框；权限说明与设置引导的监听按此类型拿到它。
 */
public class CustomDialog extends BaseDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
