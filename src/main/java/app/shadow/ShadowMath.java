/*
 * Static helpers that compute shadow offsets, with an optional extra amount for diagonal corners.
 * The Drawable overrides draw nothing.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 阴影形状图层封装类
 */
public final class ShadowMath extends Drawable {

    public static final double cos45 = Math.cos(Math.toRadians(45));

    /**
     * For example, offset 4, diagonalOffset 10 and needDiagonals true give 4*1.5 + 10*(1-0.7071) ≈
     * 8.93; with false the result is 6.
     */
    public static float scaledOffset(float offset, float diagonalOffset, boolean needDiagonals) {
        if (needDiagonals) {
            final double cos45 = Math.cos(Math.toRadians(45));
            return (float) (offset * 1.5f + diagonalOffset * (1 - cos45));
        } else {
            return offset * 1.5f;
        }
    }

    /**
     * Same as scaledOffset but without the 1.5 factor: 4 and 10 give about 6.93, or 4 when
     * needDiagonals is false.
     */
    public static float offsetByCorner(float offset, float diagonalOffset, boolean needDiagonals) {
        if (needDiagonals) {
            return (float) (offset + diagonalOffset * (1 - cos45));
        } else {
            return offset;
        }
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
