package action;

import android.view.View;

import com.veldavan.face.ocr.ui.Fragment.OCRContentFragment;
import com.veldavan.face.ocr.ui.overlay.OcrPhotoRequiredOverlay;

/**
 * Retry button of the OCR identity-error overlay: hides the overlay (keeping its place, like the
 * close button) and hands the retry to the fragment's callback.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final OcrPhotoRequiredOverlay overlay;
    public final OCRContentFragment.IdentityErrorCallBack callback;

    public RetryClickListener(OcrPhotoRequiredOverlay overlay, OCRContentFragment.IdentityErrorCallBack callback) {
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
