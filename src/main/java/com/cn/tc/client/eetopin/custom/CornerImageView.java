/*
 * Shows a bitmap scaled to the view's content width, clipped to a rounded rectangle, with an
 * optional text caption on a translucent strip along the bottom edge. setImageBitmap only stores
 * the source and clears the scaled copy, so the scaling, the paint and the content rectangle are
 * all built lazily on the next onDraw once the view has a size. Each draw masks the scaled bitmap
 * through an offscreen layer, then, if a title is set, draws the caption strip and the text over
 * it.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CornerImageView extends ImageView {
    /**
     * Asks saveLayer for an offscreen layer with its own alpha, clipped to the layer bounds, so
     * the SRC_IN mask below composites only against the rounded rectangle and not against what is
     * already on screen.
     */
    private static final int LAYERS_FLAGS = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;

    /**
     * Corner radius in pixels; it also sets the caption strip height in initParams.
     */
    private float roundPx = 8;
    /**
     * Opaque colour used both for the rounded mask shape and, at alpha 200, for the caption
     * background.
     */
    private int txtBkColor = 0xff5e6d70;
    private int txtLayoutHeight = 0;

    private Bitmap srcBitmap = null;
    private String title;

    private Bitmap zoomBitmap;
    private Paint commonPaint;
    private Paint txtPaint;
    private RectF commonRectF;
    private int saveCount;

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.srcBitmap = bm;
        // Clearing the scaled copy makes the next onDraw rescale the new source and rebuild the
        // paint and rectangle.
        this.zoomBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Scaling needs a real width; before layout there is nothing to compute against.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        if (zoomBitmap == null && srcBitmap != null) {
            setZoomBitmap();
            initParams();
        }

        // 尚未设置图片时无内容可画
        if (zoomBitmap == null) {
            return;
        }

        // 保存当前的canvas。这是因为后面需要对canvas进行xfermode设置
        saveCount = canvas.saveLayer(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), null, LAYERS_FLAGS);

        commonPaint.setAlpha(0xff);
        commonPaint.setXfermode(null);
        // Paints the opaque rounded shape that defines which pixels the bitmap may cover.
        canvas.drawRoundRect(commonRectF, roundPx, roundPx, commonPaint);

        // SRC_IN keeps bitmap pixels only where the layer already holds the rounded shape, which
        // gives the rounded corners.
        commonPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(zoomBitmap, getPaddingLeft(), getPaddingTop(), commonPaint);

        // 恢复canvas
        canvas.restoreToCount(saveCount);

        if (title != null) {
            // The layer covers only the bottom txtLayoutHeight pixels inside the padding, so
            // drawing the full rounded rectangle here leaves just the caption strip visible.
            saveCount = canvas.saveLayer(getPaddingLeft(), getHeight() - txtLayoutHeight - getPaddingBottom(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), null, LAYERS_FLAGS);

            commonPaint.setAlpha(200);
            commonPaint.setXfermode(null);
            canvas.drawRoundRect(commonRectF, roundPx, roundPx, commonPaint);
            canvas.restoreToCount(saveCount);

            if (txtPaint == null) {
                Typeface fontType = Typeface.create("宋体", Typeface.BOLD);
                txtPaint = new Paint();
                txtPaint.setAntiAlias(true);
                txtPaint.setColor(Color.WHITE);
                txtPaint.setTypeface(fontType);
                txtPaint.setTextSize(10);
                txtPaint.setTextAlign(Paint.Align.CENTER);
            }
            // Text is centred horizontally with its baseline 3 px above the bottom padding, inside
            // the 12 px strip when roundPx is 8.
            canvas.drawText(title, getWidth() / 2, getHeight() - getPaddingBottom() - 3, txtPaint);
        }
    }

    private void initParams() {
        commonPaint = new Paint();
        commonPaint.setAntiAlias(true);
        commonPaint.setColor(txtBkColor);
        Rect bitmapRect = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        commonRectF = new RectF(bitmapRect);
        // With roundPx 8 this gives 8 * 2 - 4 = 12 px for the caption strip.
        txtLayoutHeight = ((int) roundPx) * 2 - 4;
    }

    private void setZoomBitmap() {
        if (zoomBitmap != null && !zoomBitmap.isRecycled()) {
            zoomBitmap.recycle();
        }
        zoomBitmap = doZoomBitmap(getWidth() - getPaddingLeft() - getPaddingRight(), srcBitmap);
    }

    private Bitmap doZoomBitmap(int width, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Uniform scale from the content width: a 400 px wide bitmap in 200 px of content gives
        // 0.5, so height halves as well and aspect ratio is kept.
        float scal = width * 1.0f / bitmap.getWidth();
        matrix.setScale(scal, scal);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return result;
    }

    public Bitmap getSrcBitmap() {
        // Returns the scaled copy, not the bitmap passed in; it is null until the first draw after
        // an image is set.
        return zoomBitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }
}
