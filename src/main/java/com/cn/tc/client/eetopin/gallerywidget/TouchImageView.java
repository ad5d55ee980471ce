/*
 * Draws its picture through a matrix. fit scales the picture to fit inside the view and centres it
 * at zoom 1; pinching changes zoom, kept between 1 and 4; dragging moves a zoomed picture. After
 * every change, settle pulls the picture back into view and recomputes atLeftEdge and atRightEdge,
 * which the pager reads. fit runs again whenever the image or the view size changes, and that
 * resets the zoom to 1.
 */
package com.cn.tc.client.eetopin.gallerywidget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture and lets the user zoom it (pinch, 1x to 4x) and drag the
 * zoomed picture. {@link #atLeftEdge} / {@link #atRightEdge} tell the pager when a zoomed picture
 * is dragged to a side, and {@link #canPagerScroll} when it is not zoomed at all.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;

    /**
     * These start true so an unzoomed picture lets the pager move in both directions.
     */
    public boolean atLeftEdge = true;
    public boolean atRightEdge = true;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The zoom is clamped, and the applied factor is then recomputed from the clamp.
                // For example, at zoom 3.5 a factor of 1.5 would give 5.25, which is capped at 4,
                // so the factor becomes 4/3.5 ≈ 1.143 and the matrix scale stays in step with
                // zoom.
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
                factor = target / zoom;
                zoom = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                settle();
                return true;
            }
        });
    }

    /** True while the picture is not zoomed, so a drag pages. */
    public boolean canPagerScroll() {
        return zoom <= 1f;
    }

    @Override
    public void setImageBitmap(android.graphics.Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the picture, scaled to fit, at zoom 1. */
    private void fit() {
        Drawable d = getDrawable();
        // Before layout the size is 0, so the fit is put off until onSizeChanged calls it again.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        setScaleType(ScaleType.MATRIX);
        // For example, a 1080×1920 view and a 2160×1080 picture give min(0.5, 1.78) = 0.5, so the
        // picture is 1080×540 and is moved down by (1920 − 540) / 2 = 690.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        zoom = 1f;
        settle();
    }

    /** Keeps the picture on screen (centred where smaller than the view) and updates the edges. */
    private void settle() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // A picture narrower than the view is centred. A wider one is moved back only if a gap
        // shows: with a view 1080 wide and the picture spanning 50 to 2210, dx is −50.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2f - r.left
                : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2f - r.top
                : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
        matrix.postTranslate(dx, dy);
        r.offset(dx, dy);
        // One pixel of slack lets rounding still count as touching the edge.
        atLeftEdge = r.left >= -1;
        atRightEdge = r.right <= getWidth() + 1;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags are ignored while a pinch is running or when the picture is not zoomed.
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    settle();
                }
                // The last point is updated even when nothing moved, so the next drag does not
                // jump by the distance covered during a pinch.
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Returning true keeps the later move events of the gesture coming to this view.
        return true;
    }
}
