/*
 * Lays out the preview and mask for a new camera surface size, posted by
 * OCRTakePhotoFragment.onSurfaceChanged. It reads the screen width in pixels, then either calls
 * initRectMaskUI directly or, in half-width mode, first narrows the photo rect and defers the call
 * through PostedSizeTask.
 */
package com.veldavan.face.ocr.ui.Fragment;

import android.view.ViewGroup;

import display.DensityUtil;
import sdk.SdkContext;

class SurfaceSizeTask implements Runnable {
    final OCRTakePhotoFragment fragment;
    final double height;
    final double width;

    SurfaceSizeTask(OCRTakePhotoFragment fragment, double width, double height) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        float screenWidth = DensityUtil.getScreenSize(SdkContext.getInstance().getContext()).x;
        if (SdkContext.getInstance().useHalfWidthRect) {
            this.fragment.viewPhotoRect = this.fragment.getPhotoRect();
            ViewGroup.LayoutParams layoutParams = this.fragment.viewPhotoRect.getLayoutParams();
            // A 1080 px wide screen gives a 540 px photo rect; initRectMaskUI later uses the same
            // width to size and centre the mask rect.
            layoutParams.width = (int) (screenWidth * 0.5d);
            this.fragment.viewPhotoRect.setLayoutParams(layoutParams);
            // Re-measure the mask once the resized photo rect has been laid out.
            this.fragment.viewPhotoRect.post(new PostedSizeTask(this, screenWidth));
            return;
        }
        this.fragment.initRectMaskUI((int) this.width, (int) this.height, screenWidth);
    }
}
