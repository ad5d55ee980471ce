/*
 * Shows a payment password popup over an activity and passes the entered password to a
 * PasswordListener. The constructor inflates the layout and wires the reset, close, password input
 * and confirm controls. It also sets up focus, soft input, animation and a dismiss listener. Every
 * show method clears the input, disables confirm and dims the activity window before showing.
 * DismissListener restores full opacity, and ConfirmClickListener validates and delivers the
 * password.
 */
package pay.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.request.RequestBuilder;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.ui.activity.MultiClickListener;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.widget.PasswordView;

public final class PayPasswordPopup extends PopupWindow {

    public interface PasswordListener {

        void onPasswordEntered(String password);
    }

    public final TextView moneyText;
    public final View moneyLayout;
    public final TextView resetPwdText;
    public final PasswordView passwordView;
    public final Button confirmButton;
    /**
     * Window whose alpha is dimmed on show and restored on dismiss.
     */
    public final AppActivity activity;
    /**
     * Set by the caller. ConfirmClickListener calls it with a trimmed 6-character password and
     * skips the call when it is null.
     */
    public PasswordListener listener;

    public PayPasswordPopup(AppActivity activity) {
        super(activity);

        final PayPasswordPopup popup = this;
        this.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(LayoutRes.layout_popwin_pay_setting, null);
        moneyLayout = contentView.findViewById(ResourceIds.layout_money);
        moneyText = (TextView) contentView.findViewById(ResourceIds.tv_money);
        contentView.findViewById(ResourceIds.layout_pay_source);
        TextView topText = (TextView) contentView.findViewById(ResourceIds.tv_pay_source);

        resetPwdText = (TextView) contentView.findViewById(ResourceIds.tv_reset_pwd);
        resetPwdText.setOnClickListener(new MultiClickListener(popup, 4));

        TextView closeText = (TextView) contentView.findViewById(ResourceIds.tv_close);
        closeText.setOnClickListener(new CloseClickListener(popup, 4));
        passwordView = (PasswordView) contentView.findViewById(ResourceIds.input);
        passwordView.listener = new RequestBuilder(popup);

        confirmButton = (Button) contentView.findViewById(ResourceIds.btn_ok);
        // Confirm starts disabled, and each show disables it again.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new ConfirmClickListener(popup));
        setContentView(contentView);
        // Focusable so the password view inside the popup can take keyboard input.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(-1342177280));
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordView.requestFocus();
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        setAnimationStyle(StyleRes.PopupAnimation);
        // The keyboard opens with the popup and the window resizes above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setOnDismissListener(new DismissListener(popup));
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        // Clearing and disabling on each show means a reopened popup never shows the previous
        // password or an enabled confirm button.
        passwordView.clear();
        confirmButton.setEnabled(false);
        Float f = 0.5f;
        AppUtils.setWindowAlpha(activity, f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public final void showAsDropDown(View anchor) {
        passwordView.clear();
        confirmButton.setEnabled(false);
        Float f = 0.5f;
        AppUtils.setWindowAlpha(activity, f);
        super.showAsDropDown(anchor);
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff) {
        passwordView.clear();
        confirmButton.setEnabled(false);
        Float f = 0.5f;
        AppUtils.setWindowAlpha(activity, f);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        passwordView.clear();
        confirmButton.setEnabled(false);
        // This overload dims to 0.6, where the other show methods use 0.5.
        Float f = 0.6f;
        AppUtils.setWindowAlpha(activity, f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
