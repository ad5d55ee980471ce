/*
 * Draws five five-pointed stars, each centred in a fifth of the width, filling the first
 * round(rating) in gold and the rest in grey. A touch maps the finger's x to a whole star count
 * from 1 to 5, pushes it through setStar and then tells the listener. setStar on its own only
 * redraws, with no callback.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars with space between them. A tap or drag sets whole stars (when clickable)
 * and reports the new rating; {@link #setStar} shows a given rating.
 */
public class SpaceRatingBar extends View {
    private static final int STARS = 5;

    /** Told each time the user changes the rating. */
    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingChangeListener listener;

    public SpaceRatingBar(Context context) {
        this(context, null);
    }

    public SpaceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable by default so onTouchEvent takes touches; setClickable(false) makes the bar
        // display-only.
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /** Shows rating stars (0 to 5). */
    public void setStar(float rating) {
        // Clamped to 0..5, e.g. 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 32 dp per star and 24 dp of height; the parent's spec can override both.
        setMeasuredDimension(resolveSize((int) (STARS * 32 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || getWidth() == 0) {
            // Returning false leaves the gesture to the parent when the bar is read-only, or
            // before layout when there is no width to divide by.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // x is clamped to the view, scaled to 0..5 and rounded up: with width 500, x 230 gives
            // 2.3 and so 3 stars.
            float value = (float) Math.ceil(Math.max(0, Math.min(getWidth(), event.getX())) / getWidth() * STARS);
            // A touch at the far left gives 0, raised to 1, so a touch can never set zero stars.
            value = Math.max(1, value);
            // The listener fires only when the star count changes, not on every move event.
            if (value != rating) {
                setStar(value);
                if (listener != null) {
                    listener.onRatingChanged(value);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / STARS;
        // The outer radius is 42% of the smaller of cell width and height, so stars keep a gap
        // between them and still fit a short view.
        float r = Math.min(cell, getHeight()) * 0.42f;
        for (int i = 0; i < STARS; i++) {
            float cx = cell * i + cell / 2, cy = getHeight() / 2f;
            star.reset();
            for (int k = 0; k < 10; k++) {
                // Ten points 36 degrees apart, starting straight up at -90 degrees and alternating
                // between the outer radius and the inner one of 45%.
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (rr * Math.cos(angle)), y = cy + (float) (rr * Math.sin(angle));
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Math.round rounds half up, so 2.5 fills three stars and 2.4 fills two; partial stars
            // are never drawn.
            paint.setColor(i < Math.round(rating) ? Color.rgb(0xFF, 0xB4, 0x00) : Color.rgb(0xDD, 0xDD, 0xDD));
            canvas.drawPath(star, paint);
        }
    }
}
