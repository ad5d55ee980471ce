/*
 * Draws a black mask over the whole view with a transparent hole at the card frame. onDraw builds
 * one path from the view bounds and the cut-out, and the even-odd fill leaves their overlap empty.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dark mask over the camera preview with a clear cut-out where the card goes. maskMode 1 draws
 * the cut-out with rounded corners, 0 with square ones.
 */
public class RectMaskView extends View {
    /**
     * Cut-out position and size in this view's pixels, set by the caller; the caller should
     * invalidate the view after changing them.
     */
    public float rectLeft;
    public float rectTop;
    public float rectWidth;
    public float rectHeight;
    public int maskMode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RectMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // Even-odd fill makes the area inside both shapes count twice and stay unfilled, which is
        // what opens the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        RectF cut = new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight);
        // 12 dp in pixels, for example 36 at density 3; any maskMode other than 1 gives square
        // corners.
        float radius = maskMode == 1 ? 12 * getResources().getDisplayMetrics().density : 0;
        path.addRoundRect(cut, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
