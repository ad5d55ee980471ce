/*
 * Draws a fixed outline of six cells, each 44 by 41 dp, as a light border with five light
 * dividers; it holds no input state and draws no dots.
 */
package com.cn.tc.client.eetopin.widget;

import app.misc.AppHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public final class PasswordViewV2 extends View {
    public static final int LIGHT_COLOR = Color.parseColor("#ECECEC");
    public static final int DARK_COLOR = Color.parseColor("#666666");

    public final Path borderPath;
    public final Paint strokePaint;
    public final int itemWidth;
    public final int itemHeight;

    public PasswordViewV2(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Example: at density 3 a cell is 132 x 123 px, so the whole row is 792 px wide.
        itemWidth = (int) AppHelper.dpToPx(context, 44);
        itemHeight = (int) AppHelper.dpToPx(context, 41);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(LIGHT_COLOR);
        strokePaint.setStyle(Paint.Style.STROKE);

        // A closed rectangle around all six cells, built once from the cell size; it does not
        // follow the measured size.
        borderPath = new Path();
        borderPath.moveTo(0, 0);
        borderPath.lineTo(itemWidth * 6, 0);
        borderPath.lineTo(itemWidth * 6, itemHeight);
        borderPath.lineTo(0, itemHeight);
        borderPath.close();

        final Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(DARK_COLOR);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        final int spec_width_mode = MeasureSpec.getMode(widthMeasureSpec);
        // Unless the width is EXACTLY, the view asks for six cells' width; an exact width is kept
        // even when it differs from the drawn outline.
        if (spec_width_mode == MeasureSpec.AT_MOST || spec_width_mode == MeasureSpec.UNSPECIFIED) {
            width = itemWidth * 6;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        final int spec_height_mode = MeasureSpec.getMode(heightMeasureSpec);
        // Height likewise falls back to one cell height unless it is EXACTLY.
        if (spec_height_mode == MeasureSpec.AT_MOST || spec_height_mode == MeasureSpec.UNSPECIFIED) {
            height = itemHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final Paint paint = strokePaint;

        // Border and dividers share one Paint, so its stroke is set to 5 px and then 3 px on every
        // draw.
        paint.setStrokeWidth(5);
        canvas.drawPath(borderPath, paint);

        paint.setStrokeWidth(3);
        // Five dividers at itemWidth, 2 x itemWidth, and so on up to 5 x itemWidth.
        for (int index = 1; index != 6; ++index) {
            final float x = itemWidth * index;
            canvas.drawLine(x, 0, x, itemHeight, paint);
        }
    }
}
