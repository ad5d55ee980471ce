/*
 * Defines a dialog that only passes its context and theme resource on to BaseDialog. It also holds
 * a Builder with the title, message, button texts, listeners and flags a caller fills in. The
 * Builder can open the service agreement page from its own activity.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.cn.tc.client.eetopin.ui.activity.ServiceTextActivity;

import base.BaseDialog;

/**
 * 通用提示对话框（标题、内容、确定和取消按钮），由调用方按 Builder 的设置填好布局后显示。
 */
public class CommonDialog extends BaseDialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 对话框的设置
     */
    public static class Builder {

        public Activity activity;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        /** 不显示取消按钮 */
        public boolean hideNegative;
        /** 证件审核中 */
        public boolean checking;
        /** 证件审核未通过 */
        public boolean refused;

        /**
         * 打开服务协议
         */
        public void showServiceAgreement() {
            // The activity field must be set first, because the Builder never assigns it itself.
            ServiceTextActivity.start(activity);
        }
    }
}
