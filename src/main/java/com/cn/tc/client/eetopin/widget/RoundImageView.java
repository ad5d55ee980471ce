/*
 * Gives the image view rounded corners. It draws itself first into an offscreen bitmap, erases the
 * four corner areas outside elliptic arcs, then copies that bitmap onto the real canvas. Corner
 * radii come in pixels from attributes, or from 6 dp when the view is built in code.
 */
package com.cn.tc.client.eetopin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.Styleables;

public class RoundImageView extends AppCompatImageView {

    public int cornerWidth = 6;
    public int cornerHeight = 6;

    public final Paint cornerPaint;
    public final Paint maskPaint;

    /** Made in code, without attributes. */
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.RoundImageView);
            // When attributes are present, a missing radius falls back to 6 raw pixels; only the
            // branch below scales by density.
            cornerWidth = a.getDimensionPixelSize(Styleables.RoundImageView_roundWidth, cornerWidth);
            cornerHeight = a.getDimensionPixelSize(Styleables.RoundImageView_roundHeight, cornerHeight);
            a.recycle();
        } else {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final float density = metrics.density;
            // Example: density 3 turns 6 into 18 px.
            cornerWidth = (int) (cornerWidth * density);
            cornerHeight = (int) (cornerHeight * density);
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels under the drawn shape in proportion to the paint's
        // alpha; the paint is opaque, so each corner path is cleared fully.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        maskPaint = new Paint();
        maskPaint.setXfermode(null);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero size, so nothing is drawn before layout.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(bitmap);
        super.draw(tmpCanvas);

        Path leftTopPath = new Path();
        // 左上角
        leftTopPath.moveTo(0, cornerHeight);
        leftTopPath.lineTo(0, 0);
        leftTopPath.lineTo(cornerWidth, 0);
        // Top-left: the path runs from cornerHeight down the left edge to the corner, across to
        // cornerWidth, then arcs on the oval in the box twice the radii from its top point to its
        // left point, leaving the sliver outside the curve.
        RectF rectF = new RectF(0, 0, cornerWidth * 2, cornerHeight * 2);
        leftTopPath.arcTo(rectF, -90, -90);
        leftTopPath.close();

        tmpCanvas.drawPath(leftTopPath, cornerPaint);

        Path leftBottomPath = new Path();
        leftBottomPath.moveTo(0, getHeight() - cornerHeight);
        leftBottomPath.lineTo(0, getHeight());
        leftBottomPath.lineTo(cornerWidth, getHeight());
        rectF = new RectF(0, getHeight() - cornerHeight * 2, cornerWidth * 2, getHeight());
        // Same shape at bottom-left: the arc runs from the oval's bottom point to its left point.
        leftBottomPath.arcTo(rectF, 90, 90);
        leftBottomPath.close();

        tmpCanvas.drawPath(leftBottomPath, cornerPaint);

        Path rightTopPath = new Path();
        rightTopPath.moveTo(getWidth(), cornerHeight);
        rightTopPath.lineTo(getWidth(), 0);
        rightTopPath.lineTo(getWidth() - cornerWidth, 0);
        rectF = new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), cornerHeight * 2);
        // The top-right arc runs from the top point clockwise to the right point.
        rightTopPath.arcTo(rectF, -90, 90);
        rightTopPath.close();

        tmpCanvas.drawPath(rightTopPath, cornerPaint);

        Path rightBottomPath = new Path();
        rightBottomPath.moveTo(getWidth(), getHeight() - cornerHeight);
        rightBottomPath.lineTo(getWidth(), getHeight());
        rightBottomPath.lineTo(getWidth() - cornerWidth, getHeight());
        rectF = new RectF(getWidth() - cornerWidth * 2, getHeight() - cornerHeight * 2, getWidth(), getHeight());
        // The bottom-right arc runs from the bottom point back to the right point.
        rightBottomPath.arcTo(rectF, 90, -90);
        rightBottomPath.close();

        tmpCanvas.drawPath(rightBottomPath, cornerPaint);

        canvas.drawBitmap(bitmap, 0, 0, maskPaint);

        // A new bitmap is made on every draw and released here once copied.
        bitmap.recycle();
    }

}
