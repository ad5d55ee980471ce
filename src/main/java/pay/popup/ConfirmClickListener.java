/*
 * Checks the password typed into a PayPasswordPopup when confirm is tapped. The text is trimmed
 * first. Empty input, or a length other than 6, shows a toast and keeps the popup open. Otherwise
 * the popup is dismissed and the password is handed to its listener, if one is set.
 */
package pay.popup;

import android.text.TextUtils;
import android.view.View;

import com.cn.tc.client.eetopin.utils.ToastUtils;

public final class ConfirmClickListener implements View.OnClickListener {

    public final PayPasswordPopup popup;

    public ConfirmClickListener(PayPasswordPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        final PayPasswordPopup target = popup;
        final String pwd = target.passwordView.getPassword().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入密码");
            return;
        }

        if (pwd.length() != 6) {
            ToastUtils.show("密码必须为6位数字！");
            return;
        }

        // Dismissal comes before the listener call, so the window alpha is already restored when
        // the listener runs.
        target.dismiss();
        PayPasswordPopup.PasswordListener listener = target.listener;
        if (listener != null) {
            listener.onPasswordEntered(pwd);
        }
    }
}
