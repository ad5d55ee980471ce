package pay.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener of the app's popups; kind picks what a click does to target (4: closes the
 * popup window).
 */
public final class CloseClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public CloseClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 4) {
            ((PopupWindow) target).dismiss();
        }
    }
}
