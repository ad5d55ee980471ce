package com.veldavan.face.ocr.content;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.ocr.OcrTakePhotoView;

/**
 * The content page of the OCR activity: shows the stages, the card photos and the read info, and
 * hears the activity's events.
 */
public interface OcrContentView extends OcrTakePhotoView {
    void onVerifyBegin();

    void onBackPressed();

    /** A photo came from the take-photo page, with the card frame on the preview. */
    void onPhotoTakenCompleted(Bitmap bitmap, RectF rectF);
}
