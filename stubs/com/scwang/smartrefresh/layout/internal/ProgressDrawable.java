// Stand-in for SmartRefreshLayout v1 (the ProgressDrawable); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A spinning arc shown while a refresh runs.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean running;

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffaaaaaa);
    }

    /** Sets the arc colour. */
    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = Math.max(2, b.width() / 10f);
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(b.left + stroke, b.top + stroke, b.right - stroke, b.bottom - stroke);
        float angle = running ? (SystemClock.uptimeMillis() - startTime) % 1000 * 0.36f : 0;
        canvas.drawArc(oval, angle, 270, false, paint);
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
