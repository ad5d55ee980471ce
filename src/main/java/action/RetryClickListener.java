package action;

import android.view.View;

import com.veldavan.face.ocr.ui.Fragment.OCRContentFragment;

/**
 * Retry button of the identity-error overlay: hides the overlay and hands the retry on to the
 * fragment's callback.
 */
public final class RetryClickListener implements View.OnClickListener {

    public final View overlay;
    public final OCRContentFragment.IdentityErrorCallBack callback;

    public RetryClickListener(View overlay, OCRContentFragment.IdentityErrorCallBack callback) {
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
