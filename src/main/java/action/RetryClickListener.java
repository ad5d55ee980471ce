package action;

import android.view.View;

import com.veldavan.face.api.IDTUICallBack;

/**
 * Retry button of the identity-error overlay: hides the overlay and hands the retry on to the
 * fragment's message-box callback.
 */
public final class RetryClickListener implements View.OnClickListener {

    public final View overlay;
    public final IDTUICallBack.MessageBoxCallBack callback;

    public RetryClickListener(View overlay, IDTUICallBack.MessageBoxCallBack callback) {
        this.overlay = overlay;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        overlay.setVisibility(View.INVISIBLE);
        if (callback != null) {
            callback.onOK();
        }
    }
}
