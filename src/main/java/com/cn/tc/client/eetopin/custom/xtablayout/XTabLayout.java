/*
 * Tab strip whose one addition swaps the selected-tab indicator for a drawable that paints a solid
 * bar of a given width. The bar is centred in whatever bounds the strip gives it and takes its
 * colour only through setTint or setTintList.
 */
package com.cn.tc.client.eetopin.custom.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Material tab strip whose selected-tab indicator can be given a fixed width
 * ({@link #setSelectedIndicatorWidth}), drawn centred under the selected tab.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Width in pixels of the selected-tab indicator. */
    public void setSelectedIndicatorWidth(int width) {
        // Each call installs a new bar, whose paint stays at Paint's default black until a tint
        // call sets a colour.
        setSelectedTabIndicator(new CenteredBar(width));
    }

    /** Bar of a fixed width centred in the bounds TabLayout gives the indicator. */
    private static class CenteredBar extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;

        CenteredBar(int width) {
            this.width = width;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Never wider than the bounds: with width 60 and bounds 40..140 the bar spans 60..120;
            // with bounds only 30 wide it fills them.
            int w = Math.min(width, b.width());
            // Integer halving puts an odd extra pixel on the right, e.g. width 61 starts 30 px
            // left of centre.
            int left = b.centerX() - w / 2;
            canvas.drawRect(left, b.top, left + w, b.bottom, paint);
        }

        @Override
        public void setTint(int tintColor) {
            paint.setColor(tintColor);
            invalidateSelf();
        }

        @Override
        public void setTintList(ColorStateList tint) {
            if (tint != null) {
                // Picks the colour for the drawable's current state, or the list's default; a null
                // list keeps the current colour.
                setTint(tint.getColorForState(getState(), tint.getDefaultColor()));
            }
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
            // The bar covers only part of its bounds, so the drawable cannot report itself opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
