package display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸、密度换算和控件显示的小工具。
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp 转像素，四舍五入 */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** 状态栏高度（像素），取不到时为 0 */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** 屏幕宽高（像素） */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** 屏幕宽高（dp），configuration 为空时取系统当前配置 */
    public static Point getScreenSizeDp(Configuration configuration) {
        if (configuration == null) {
            configuration = Resources.getSystem().getConfiguration();
        }
        return new Point(configuration.screenWidthDp, configuration.screenHeightDp);
    }

    /** 屏幕长边与短边之比 */
    public static float getScreenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 0f : (float) longSide / shortSide;
    }

    /** 给一组控件设置同一可见性，跳过为空的控件 */
    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
