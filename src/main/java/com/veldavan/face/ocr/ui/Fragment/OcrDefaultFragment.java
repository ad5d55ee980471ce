package com.veldavan.face.ocr.ui.Fragment;

import android.graphics.RectF;
import android.view.View;

import app.cydalia.DtfIds;

/**
 * The SDK's own take-photo page of the OCR activity.
 */
public class OcrDefaultFragment extends OCRTakePhotoFragment {

    /** Where the card frame lies on the screen, or null before the page is laid out. */
    public RectF getPreviewRect() {
        View frame = findViewById(DtfIds.ocr_photo_rect);
        if (frame == null || frame.getWidth() == 0) {
            return null;
        }
        int[] location = new int[2];
        frame.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + frame.getWidth(), location[1] + frame.getHeight());
    }
}
