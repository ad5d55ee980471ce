package com.veldavan.face.utils;

import android.graphics.RectF;

/**
 * Crop rectangles of a taken photo.
 */
public final class CropUtils {

    /**
     * The part of the preview that the frame covers, as fractions (0..1) of the preview's width
     * and height; null when either rectangle is missing or the preview is empty.
     */
    public static RectF crop(RectF preview, RectF frame) {
        if (preview == null || frame == null || preview.width() <= 0 || preview.height() <= 0) {
            return null;
        }
        RectF part = new RectF(frame);
        if (!part.intersect(preview)) {
            return null;
        }
        return new RectF((part.left - preview.left) / preview.width(), (part.top - preview.top) / preview.height(),
                (part.right - preview.left) / preview.width(), (part.bottom - preview.top) / preview.height());
    }
}
