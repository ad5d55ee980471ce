/*
 * Updates the flash button icon to match the fragment's current flash state. It is built with a
 * flash result callback and reads that callback's click listener when it runs.
 */
package com.veldavan.face.ocr.ui.Fragment;

import app.cydalia.DrawableRes;
import app.util.AppUtils;

public final class FlashToggleRunnable implements Runnable {
    public final OCRTakePhotoFragment.FlashClickListener.FlashResultCallback outer;

    public FlashToggleRunnable(OCRTakePhotoFragment.FlashClickListener.FlashResultCallback flashResultCallback) {
        this.outer = flashResultCallback;
    }

    @Override
    public final void run() {
        OCRTakePhotoFragment.FlashClickListener onClickListener = this.outer.clickListener;
        // Does nothing when the listener has no view to update.
        if (onClickListener.view != null) {
            AppUtils.setDrawableOrResource(onClickListener.view, onClickListener.fragment.isFlashOpen ? onClickListener.openDrawable : onClickListener.closeDrawable, onClickListener.fragment.isFlashOpen ? DrawableRes.dtf_ocr_open_shark : DrawableRes.dtf_ocr_close_shark);
        }
    }
}
