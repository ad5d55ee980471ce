/*
 * Converts dp to pixels, reads screen and status-bar sizes, and sets visibility, left or right
 * alignment and status-bar look on views and windows. Every method is static and keeps no state.
 * The view helpers skip null entries, so callers can pass optional views.
 */
package display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 屏幕尺寸、密度换算和控件显示的小工具。
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp 转像素，四舍五入 */
    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** 状态栏高度（像素），取不到时为 0 */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own dimen by name. getIdentifier returns 0 when the dimen is
        // absent, and the next line turns that into a height of 0.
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
            // Falls back to the system-wide configuration, which carries none of the app's own
            // overrides.
            configuration = Resources.getSystem().getConfiguration();
        }
        return new Point(configuration.screenWidthDp, configuration.screenHeightDp);
    }

    /** 屏幕长边与短边之比 */
    public static float getScreenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Orientation does not matter: 1080x2400 and 2400x1080 both give 2400/1080 ≈ 2.22. A zero
        // side returns 0 instead of dividing by zero.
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

    /** 把一组控件放到其 RelativeLayout 父布局的左边（alignLeft）或右边 */
    public static void setAlignLeft(boolean alignLeft, View... views) {
        for (View view : views) {
            // Views without RelativeLayout params are skipped, since the alignment rules only
            // exist on RelativeLayout.LayoutParams.
            if (view == null || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                continue;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The opposite rule is removed first. Otherwise a view could carry both parent-left
            // and parent-right and stretch across its parent.
            params.removeRule(alignLeft ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(alignLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            // Setting the params again makes the view request a new layout, so the changed rules
            // take effect.
            view.setLayoutParams(params);
        }
    }

    /** 加载页状态栏：透明、沉浸或自定义颜色时内容延伸到状态栏下，浅色状态栏用深色图标 */
    public static void updateStatusBar(Window window, boolean transparent, boolean lightStatusBar, boolean immersive, boolean customColor) {
        if (window == null) {
            return;
        }
        // Starts from the current flags so unrelated bits set elsewhere survive.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (transparent || immersive || customColor) {
            // Translucent status must be cleared and the window must draw system-bar backgrounds,
            // or the transparent colour does not apply. The layout flags then let content extend
            // under the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // The light-status-bar flag exists from API 23, so lightStatusBar is ignored below that.
        // The flag is set or cleared explicitly so an earlier call's value does not linger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
