/*
 * Draws the image view's picture clipped to a circle centred in the view, with a diameter equal to
 * the shorter side.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its picture cut to a circle (avatars).
 */
public class CircularImage extends AppCompatImageView {
    /**
     * Reused on each draw so that onDraw allocates nothing; it is reset before it is rebuilt.
     */
    private final Path clip = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        clip.reset();
        // For a 100 by 60 view this gives radius 30 centred at (50, 30).
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // The save and restore pair keeps the clip from affecting anything drawn on this canvas
        // after the picture.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
