/*
 * Replaces the parent's drawing with a row of horizontal bars. Each bar is 12dp long with 4dp
 * gaps, and the whole row is centred in the view. The bar whose index equals the inherited current
 * page is drawn with the highlight paint.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Row of short bars under a ViewPager, the current page's bar highlighted.
 */
public class LinePageIndicator extends CirclePageIndicator {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.LTGRAY);
        selectedPaint.setColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        // The stroke width sets the bar thickness, which is 2dp for both the highlighted and the
        // plain paint.
        pagePaint.setStrokeWidth(2 * density);
        selectedPaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        int count = pageCount();
        float line = 12 * density, space = 4 * density;
        // Three bars at density 2 span 3 × 24 + 2 × 8 = 88px. In a 200px-wide view they start at x
        // = 56.
        float startX = (getWidth() - (count * line + (count - 1) * space)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = startX + i * (line + space);
            // Each bar is drawn on the vertical centre line of the view.
            canvas.drawLine(x, cy, x + line, cy, i == current ? selectedPaint : pagePaint);
        }
    }
}
