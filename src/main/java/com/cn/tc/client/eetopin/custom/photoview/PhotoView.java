/*
 * Shows a picture through three matrices. baseMatrix fits the picture centred in the view,
 * zoomMatrix holds the user's pinch and drag, and drawMatrix, base followed by zoom, is what the
 * view draws. Each gesture edits zoomMatrix and calls applyMatrix, which rebuilds drawMatrix and
 * then shifts both matrices. The shift centres the picture on any axis where it is smaller than
 * the view and leaves no gap on any axis where it is larger. A new picture resets the zoom; a size
 * change refits only the base.
 */
package com.cn.tc.client.eetopin.custom.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that zooms with two fingers (1x to 3x), pans a zoomed picture with one, and tells
 * its listener where on the picture a tap landed.
 */
public class PhotoView extends ImageView {

    /** Told of a tap on the picture; x and y are fractions (0 to 1) of its width and height */
    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only in the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Zoom is measured against the fitted size, and the factor is clamped to keep it
                // within 1x..3x. At 2.5x a pinch of 1.4 is cut to 1.2, ending at exactly 3x; at 1x
                // any shrink is raised to 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // onScroll gives the distance as previous minus current position, so negating it
                // moves the picture with the finger; applyMatrix then pulls it back within the
                // limits.
                zoomMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = displayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        // Fractions of the displayed picture: a tap 150 px right of the left edge
                        // of a 600 px wide picture gives x = 0.25.
                        photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                } else {
                    // Taps outside the picture, such as on the bands around a fitted image, count
                    // as an ordinary click on the view.
                    performClick();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // also called from the ImageView constructor, before the matrices exist
        if (zoomMatrix != null) {
            // A new picture starts unzoomed.
            zoomMatrix.reset();
            fitBase();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the fit is recomputed; the user's zoom is kept and re-limited by applyMatrix.
        fitBase();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps receiving the rest of the gesture for both detectors.
        return true;
    }

    /** Fits the picture inside the view, centred */
    private void fitBase() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out width or a positive intrinsic width, the base stays the
        // identity.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps a zoomed picture over the view, then shows it */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = displayRect();
        if (rect != null) {
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.max(Math.min(0, -rect.left), getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.max(Math.min(0, -rect.top), getHeight() - rect.bottom);
            // The shift is also stored in zoomMatrix so the next gesture starts from the limited
            // position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // The X scale of zoomMatrix alone, i.e. the zoom over the fitted size; it holds for both
        // axes because only equal scales and translations are posted.
        return values[Matrix.MSCALE_X];
    }

    private RectF displayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The picture's bounds in view coordinates under the current drawMatrix.
        drawMatrix.mapRect(rect);
        return rect;
    }
}
