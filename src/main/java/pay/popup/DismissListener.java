/*
 * Sets the activity window's alpha back to 1 when the password popup closes, undoing the dimming
 * each show method applies.
 */
package pay.popup;

import android.widget.PopupWindow;

import com.cn.tc.client.eetopin.utils.AppUtils;

public final class DismissListener implements PopupWindow.OnDismissListener {

    public final PayPasswordPopup popup;

    public DismissListener(PayPasswordPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss() {
        AppUtils.setWindowAlpha(popup.activity, 1f);
    }
}
