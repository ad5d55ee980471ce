/*
 * Gives an image view a default raised, clickable look: a filled blue circle behind its icon, with
 * a shadow, so it takes taps even before a listener is set.
 */
package com.client.custom.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round floating button holding an icon; it fades and scales through ViewFadeUpdateListener.
 */
public class FloatActionButton extends AppCompatImageView {

    public FloatActionButton(Context context) {
        this(context, null);
    }

    public FloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in the layout is kept; only a view without one gets the oval, which
        // stretches to the view's own bounds.
        if (getBackground() == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.rgb(0x19, 0x98, 0xFF));
            setBackground(circle);
        }
        // Elevation is in pixels, so 6 dp is scaled by density; at density 2 that is 12 px.
        setElevation(6 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }
}
