/*
 * Shared interpolator instances created once when the class loads, plus small numeric helpers that
 * clamp, map and round values between ranges.
 */
package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolator.EmphasizedInterpolator;
import interpolator.LegacyInterpolator;
import interpolator.StandardInterpolator;
import util.KeyboardUtils;

public final class MotionUtils {
    public static final EmphasizedInterpolator emphasizedInterpolator;
    public static final LinearInterpolator linearInterpolator;
    static {
        linearInterpolator = new LinearInterpolator();
        emphasizedInterpolator = new EmphasizedInterpolator(EmphasizedInterpolator.VALUES);
        standardInterpolator = new StandardInterpolator();
        legacyInterpolator = new LegacyInterpolator(LegacyInterpolator.VALUES);
        decelerateInterpolator = new DecelerateInterpolator();
    }
    public static final StandardInterpolator standardInterpolator;
    public static final LegacyInterpolator legacyInterpolator;
    public static final DecelerateInterpolator decelerateInterpolator;

    public static float lerp(float f, float f2, float f3) {
        return KeyboardUtils.interpolate(f2, f, f3, f);
    }

    // 范围映射函数：将数值从一个区间映射到另一个区间
    public static float mapRange(float outMin, float outMax, float inMin, float inMax, float value) {
        if (value <= inMin) {
            return outMin;
        }
        if (value >= inMax) {
            return outMax;
        }
        // Example: outputs 0 to 100, inputs 10 to 20, value 15 gives fraction 0.5 passed to lerp;
        // values of 10 or less return 0, 20 or more return 100.
        return lerp(outMin, outMax, (value - inMin) / (inMax - inMin));
    }

    /**
     * Example: start 10, stop 20, fraction 0.25 gives round(2.5) = 3, so 13; fractions outside 0
     * to 1 extrapolate beyond the range.
     */
    public static int lerpInt(int start, float fraction, int stop) {
        return Math.round((stop - start) * fraction) + start;
    }
}
